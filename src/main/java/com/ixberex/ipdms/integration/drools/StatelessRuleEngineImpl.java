package com.ixberex.ipdms.integration.drools;

import com.ixberex.ipdms.comum.rules.IRuleEngine;
import com.ixberex.ipdms.comum.rules.exception.RuleEngineInitializationException;
import com.ixberex.ipdms.comum.rules.exception.RuleExecutionException;
import com.ixberex.ipdms.comum.rules.result.ExecutionResult;
import com.ixberex.ipdms.integration.drools.callback.StatelessExecutionCallback;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.file.engine.WebappFileEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderConfiguration;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.io.Resource;
import org.drools.io.impl.FileSystemResource;
import org.drools.runtime.StatelessKnowledgeSession;

/**
 * Rule engine that compiles its resources once at construction and opens a fresh stateless session
 * per execution.
 */
public class StatelessRuleEngineImpl implements IRuleEngine<StatelessExecutionCallback> {

	private static final Log log = LogFactory.getLog(StatelessRuleEngineImpl.class);

	/**
	 * Cache of the drools knowledg base, to avoid to build a new one in each execution
	 */
	private KnowledgeBase knowledgeBase;

	/**
	 * Creates a new ruleEngine with the given resources. All resources must have the given user type
	 * 
	 * @param type
	 *            the resource type of the resources
	 * @param resourceFiles
	 *            A list of dt files to be included
	 */
	public StatelessRuleEngineImpl(ResourceType type, Resource... resourceFiles) {
		this(KnowledgeBuilderFactory.newKnowledgeBuilder(), type, resourceFiles);
	}

	/**
	 * Creates a new StatelessRuleEngine with the given resources relative to the WEB-INF directory.
	 * All resources must have the given user type
	 * 
	 * @param type
	 *            The resource type of the resources
	 * @param webInfFiles
	 *            the web-inf relative pathnames
	 */
	public StatelessRuleEngineImpl(ResourceType type, String... webInfFiles) {
		this(KnowledgeBuilderFactory.newKnowledgeBuilder(), type, webInfFiles);
	}

	/**
	 * Creates a new StatelessRuleEngine with the given KnowledgeBuilderConfig and resources. All
	 * resources must have the given user type
	 * 
	 * @param config
	 *            The knowledge builder config
	 * @param type
	 *            The resource type of the resources
	 * @param resourceFiles
	 *            A list of dt files to be included
	 */
	public StatelessRuleEngineImpl(KnowledgeBuilderConfiguration config, ResourceType type, Resource... resourceFiles) {
		this(KnowledgeBuilderFactory.newKnowledgeBuilder(config), type, resourceFiles);
	}

	/**
	 * Creates a new StatelessRuleEngine with the given KnowledgeBuilderConfig and resources relative
	 * to the WEB-INF directory. All resources must have the given user type
	 * 
	 * @param config
	 *            The knowledge builder config
	 * @param type
	 *            The resource type of the resources
	 * @param webInfFiles
	 *            the web-inf relative pathnames
	 */
	public StatelessRuleEngineImpl(KnowledgeBuilderConfiguration config, ResourceType type, String... webInfFiles) {
		this(KnowledgeBuilderFactory.newKnowledgeBuilder(config), type, webInfFiles);
	}

	/**
	 * Needs at least one resource and a non-null type; errors surface as
	 * RuleEngineInitializationException during construction.
	 */
	private StatelessRuleEngineImpl(KnowledgeBuilder kbuilder, ResourceType type, Resource... resourceFiles) {
		if (resourceFiles == null || resourceFiles.length == 0) {
			throw new RuleEngineInitializationException("RuleEngine cannot be created with empty resourceFiles");
		}
		if (type == null) {
			throw new RuleEngineInitializationException("You need to supply a not null ResourceType");
		}
		knowledgeBase = initKnowledgeBaseAndCompileKnowledgeBase(kbuilder, type, resourceFiles);
	}

	private StatelessRuleEngineImpl(KnowledgeBuilder kbuilder, ResourceType type, String... webInfFiles) {
		if (webInfFiles == null || webInfFiles.length == 0) {
			throw new RuleEngineInitializationException("RuleEngine cannot be created with empty webInfFiles");
		}
		if (type == null) {
			throw new RuleEngineInitializationException("You need to supply a not null ResourceType");
		}
		knowledgeBase = initKnowledgeBaseAndCompileKnowledgeBase(kbuilder, type, webInfFiles);
	}

	private KnowledgeBase initKnowledgeBaseAndCompileKnowledgeBase(KnowledgeBuilder kbuilder, ResourceType type,
			String... webappFiles) {
		List<Resource> resources = new ArrayList<Resource>();
		try {
			// An empty base path makes webapp files resolve against the webapp root, so each
			// WEB-INF relative name is prefixed with WEB-INF/ before reading.
			IFileEngine webappEngine = new WebappFileEngine("");
			for (String webappFile : webappFiles) {
				File file = webappEngine.read("WEB-INF/" + webappFile);
				resources.add(new FileSystemResource(file));
			}

		} catch (Exception e) {
			// Any failure to read a file aborts construction; no partial rule set is built.
			throw new RuleEngineInitializationException(
					"Error ocurred while converting relativeFilename to drools Resource", e);
		}
		// Delegates to the Resource overload once every file is converted.
		return initKnowledgeBaseAndCompileKnowledgeBase(kbuilder, type, resources.toArray(new Resource[0]));

	}

	/**
	 * Adds resources one at a time and checks for builder errors after each, so the message names
	 * the first resource that failed.
	 */
	private KnowledgeBase initKnowledgeBaseAndCompileKnowledgeBase(KnowledgeBuilder kBuilder, ResourceType type,
			Resource... resourceFiles) {

		try {

			for (Resource r : resourceFiles) {

				try {
					kBuilder.add(r, type);

					if (kBuilder.hasErrors()) {
						throw new RuleEngineInitializationException("RuleKnowledgeBuilder has errors after adding " + r
								+ ". Errors: " + kBuilder.getErrors().toString());
					}
				} catch (Exception e) {
					throw new RuleEngineInitializationException("An exception was raised adding the resource " + r, e);
				}
			}

			// The base is built only after every resource compiled without errors.
			KnowledgeBase knowledgeBase = KnowledgeBaseFactory.newKnowledgeBase();
			knowledgeBase.addKnowledgePackages(kBuilder.getKnowledgePackages());
			return knowledgeBase;
		} catch (Exception e) {
			throw new RuleEngineInitializationException("An exception while initializing rule engine", e);
		}

	}

	protected KnowledgeBase getKnowledgeBase() {
		return knowledgeBase;
	}

	@Override
	public ExecutionResult execute(StatelessExecutionCallback executionCallback) throws RuleExecutionException {
		try {
			log.debug("Start execution of rule engine");

			// A new stateless session per call means nothing is shared between executions, so the
			// same engine can be run repeatedly.
			StatelessKnowledgeSession statelessSession = getKnowledgeBase().newStatelessKnowledgeSession();
			log.debug("Stateless session created from this knowledge base");

			// Order matters: the callback must add globals and listeners before execute, then read
			// the result from the same session.
			executionCallback.initializeSession(statelessSession);
			log.debug("Stateless session initialized (globals and listeners added)");

			executionCallback.execute(statelessSession);

			log.info("Executed rule engine. Returning result");
			return executionCallback.extractResult(statelessSession);
		} catch (RuntimeException e) {
			throw new RuleExecutionException("Error executing rule engine with callback " + executionCallback, e);
		}
	}

	@Override
	public Class<StatelessExecutionCallback> getExecutionCallbackClass() {
		return StatelessExecutionCallback.class;
	}
}
