package com.ixberex.ipdms.security.access.impl;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.comum.rules.IRuleEngine;
import com.ixberex.ipdms.comum.rules.RuleExecutionCallback;
import com.ixberex.ipdms.comum.rules.result.BooleanResult;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.security.access.SecurityAccessFilter;

import java.lang.reflect.Constructor;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esta classe filtra a autencicao baseado em um base de regras pre estabelecidas
 * e que determinara a passagem ou nao em determinado filtro.  A principio e um filtro generico
 * apenas e diretamente oferece a checagem de um usuario para um datablock (conteudo). Trata-se de uma implementacao
 * generica que pode eventualmente ser reutilizada para localizar usuarios (ou outros tipos de objetos) de acordo com
 * uma base de regras previa.
 * 
 * A classe de regras a ser usada deve ser um subclasse de RuleExecutionCallback, mas implementacao deste filtro suporta apenas
 * callbacks cujo resultado e do tipo {@link BooleanResult}.
 * 
 * Sua utilizacao devera obedecer sempre a interface generica {@link IRuleEngine} para verificao dessas regras.
 * 
 *
 */
public class UserSecurityAccessByRuleFilterImpl implements SecurityAccessFilter<ColaboradorInfo, Object> {
	
	private static final Log log = LogFactory.getLog(UserSecurityAccessByRuleFilterImpl.class);
	
	private IRuleEngine ruleEngine;
	private Class<? extends RuleExecutionCallback> callbackClass;
	private String accessObjectSubPropertyForRule;

	public UserSecurityAccessByRuleFilterImpl(final IRuleEngine ruleEngine,
			final Class<? extends RuleExecutionCallback> callbackClass){
		this(ruleEngine, callbackClass, null);
	}
	
	/**
	 *  usar subproperty (do objecto de acesso) como objecto para execucao da regra
	 */
	public UserSecurityAccessByRuleFilterImpl(final IRuleEngine ruleEngine,
			final Class<? extends RuleExecutionCallback> callbackClass, final String accessObjectSubPropertyForRule){
		// The callback class must be the engine's callback class or a subclass, checked once at
		// construction.
		if(!ruleEngine.getExecutionCallbackClass().isAssignableFrom(callbackClass)){
			throw new IllegalArgumentException("Callback class of rule engine " + ruleEngine.getExecutionCallbackClass() + " does not match the given callback class " + callbackClass);
		}
		
		
		this.ruleEngine = ruleEngine;
		this.callbackClass = callbackClass;
		this.accessObjectSubPropertyForRule = accessObjectSubPropertyForRule;
		
	}
	
	@Override
	public void doFilter(final ColaboradorInfo from,final Object accessObject) throws AccessDeniedException, IllegalArgumentException{
		
		if(from == null || accessObject == null){
			throw new IllegalArgumentException("One or both arguments are empty!");
		}
		
		Object ruleDomainObject = accessObject;
		
		//obtem uma propriedade especifica do objeto de acesso caso seja necessario
		if(StringUtils.isNotEmpty(this.accessObjectSubPropertyForRule)){
			log.info("Security filter is configured to use sub property of access object for rule execution");
			// PropertyUtils accepts nested paths such as "a.b"; a read error becomes
			// IllegalArgumentException, while a null value is a denial.
			ruleDomainObject = getSubPropertyForRuleExecution(accessObject, this.accessObjectSubPropertyForRule);
			if(ruleDomainObject == null){
				throw new AccessDeniedException("Could not obtain subproperty " + this.accessObjectSubPropertyForRule + " from access object " + accessObject);
			}
		}
		
		final RuleExecutionCallback callback = instantiateCallback(from, ruleDomainObject);
		// The cast is backed by the BooleanResult check made when the callback was instantiated.
		final BooleanResult result = (BooleanResult)ruleEngine.execute(callback);
		
		if(!result.getValue()){
			throw new AccessDeniedException(from.getLogin(), ruleDomainObject);
		}
	}

	private RuleExecutionCallback instantiateCallback(final ColaboradorInfo from, final Object accessObject)
			throws IllegalArgumentException {
		
		//encontrando um construtor apropriado para os parametros
		log.debug("Instantiating callback of type " + callbackClass + " for the arguments " + from + " and " + accessObject);
		// An exact runtime-type constructor is tried first; only when none exists is an assignable
		// one searched for.
		Constructor c = getDirectMatchingConstructor(from, accessObject);
		
		if(c == null){
			c = getBestMatchingConstructor(from, accessObject);
		}
		
		if(c == null){
			throw new IllegalArgumentException("No constructors matched for the arguments given");
			
		} else {
			log.debug("Found suitable constructor for the arguments given");
		}
		

		try {
			// Any failure here, including the BooleanResult check just below, is rewrapped by the
			// catch as IllegalArgumentException.
			final RuleExecutionCallback callback = (RuleExecutionCallback)c.newInstance(from, accessObject);
			if(!BooleanResult.class.equals(callback.getExecutionResultConcreteType())){
				throw new IllegalArgumentException("The callback given to this filter " + callbackClass + " does not returns a BooleanResult type (this error could only be checked at runtime)." + 
						" This implementation only supports callback that return BooleanResult");
				
			}
			return callback;
			
		} catch (final Exception e) {
			throw new IllegalArgumentException("Error occured while instantiating constructor " + c  + " with the given parameters " + from + " and " + accessObject, e);
		} 
		
	}
	
	private Constructor getDirectMatchingConstructor(final ColaboradorInfo from, final Object accessObject) {
		try {
			// Matches only the exact runtime classes, so a constructor declared with a supertype
			// or interface is not found here.
			return callbackClass.getConstructor(from.getClass(), accessObject.getClass());
		} catch (final NoSuchMethodException e) {
			log.debug("No direct constructor matching found for the arguments given");
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	private Constructor getBestMatchingConstructor(final ColaboradorInfo from, final Object accessObject){
		
		
		final Constructor[] constructors = callbackClass.getConstructors();
		if(constructors.length == 0){
			throw new IllegalArgumentException(callbackClass + " has no constructors available!");
		}
		
		// Returns the first public two-argument constructor whose parameters accept the runtime
		// types; with several candidates the pick follows getConstructors order, which is
		// unspecified.
		for (final Constructor constructor : constructors) {
			final Class[] parameterTypes = constructor.getParameterTypes();
			if(parameterTypes.length == 2){
				if(parameterTypes[0].isAssignableFrom(from.getClass())
						&& parameterTypes[1].isAssignableFrom(accessObject.getClass())){
					
					return constructor;
				} 
			}
		}
		
		log.debug("No matching constructor found for the arguments given");
		return null;
	}

	private Object getSubPropertyForRuleExecution(final Object accessObject, final String subProperty) {
		try {
			log.debug("Obtaing subproperty " + subProperty + " from object " + accessObject);
			return PropertyUtils.getProperty(accessObject, subProperty);
		} catch (final Exception e) {
			throw new IllegalArgumentException("Error accessing sub property " + subProperty + " of " + accessObject, e);
		} 
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
