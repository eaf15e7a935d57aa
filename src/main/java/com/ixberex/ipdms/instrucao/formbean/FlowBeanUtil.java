package com.ixberex.ipdms.instrucao.formbean;

import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.driver.exception.DriverImplementationException;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.util.DriverToFlowBeanTranslator;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.kcms.datablock.contentextensions.ContentExtensionInterface;

/**
 * Singleton created eagerly at class load; it has no state.
 */
public class FlowBeanUtil {

	private static FlowBeanUtil instance = new FlowBeanUtil();
	
	public static FlowBeanUtil getInstance(){
		return instance;
	}
	
	private FlowBeanUtil(){}

	
	/**
	 * Instantiates a {@link FlowBean} object class associated to a driver type.
	 * The instantiated object is already loaded with the parameterized {@link ServicoOnline} object.
	 * */
	public IFlowBean instantiateAndLoadFlowBean(ServicoOnline servicoOnline) throws Exception{
		// Throws NullPointerException if servicoOnline or its content number or version is null.
		return instantiateAndLoadFlowBean(	ContentManager.valueOf(	servicoOnline.getNumeroConteudo().intValue(), servicoOnline.getVersaoConteudo().intValue()	)	);
	}
	
	
	
	
	/**
	 * Instantiates a {@link FlowBean} object class associated to a driver type.
	 * The instantiated object is already loaded with associated object handled by contentManager.
	 * */
	public IFlowBean instantiateAndLoadFlowBean(ContentManager servicoOnlineManager) throws Exception{
		if(servicoOnlineManager == null){
			throw new NullPointerException("ServicoOnlineManager is null!");
		}
		
		ContentExtensionInterface driver = servicoOnlineManager.getContentInterface();
		if(driver == null){
			throw new NullPointerException("Cannot retrieve ContentInterface from servicoOnlineManager");
		}
		// Checked before the cast below so a wrong driver type gives a message naming the actual
		// class.
		if(!(driver instanceof ServicoOnlineDriver)){
			throw new ClassCastException("Expecting ServicoOnline class (or subclass) but driver is of type "+driver.getClass().getName());
		}
		
		IServicoOnline servicoOnlineDriver = (IServicoOnline)driver;
		// The bean type is chosen from the driver's runtime class, so each driver subclass needs
		// its own mapping.
		IFlowBean bean = DriverToFlowBeanTranslator.getInstance().getFlowBean(servicoOnlineDriver.getClass());		
		if (bean==null){
			throw new DriverImplementationException("Driver does not implement getBaseBeanInstance()!");
		}
		// Initialization must come before loading: FlowBeanWithFiles builds its file items from
		// the variante, and the document loader then fills them in.
		bean.initializeBean(servicoOnlineDriver.getServicoonline().getVariante());
		// The parent passed in is the process's own processoPai, which may be null.
		bean.loadProcesso(servicoOnlineManager, servicoOnlineDriver.getServicoonline().getProcessoPai());
		
		return bean;

	}
}
