/*
 * Builds a ProductInfo describing the deployed core and the installed extension products. It finds
 * the web application's WEB-INF folder from where ServicoOnline was loaded, then reads the
 * ProductInformation manifest section of every WEB-INF/lib jar whose name starts with "ipdms". A
 * jar flagged Ipdms-Core fills the core entry, and one flagged Ipdms-Product is added as a
 * product. If no jar supplies the core, the webapp's own META-INF/MANIFEST.MF is read instead.
 * Each entry's logo comes from the injected ProductLogoMapper, so setLogoMapper must be called
 * before getInfo.
 */
package com.ixberex.ipdms.services.util;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.services.ServiceException;
import com.ixberex.ipdms.services.entity.IProductService;
import com.ixberex.ipdms.utils.productinfo.ProductInfo;
import com.ixberex.ipdms.utils.productinfo.ProductItem;
import com.ixberex.ipdms.utils.productinfo.ProductLogoMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.PrefixFileFilter;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class allow to obtain information about the jars processed
 * The resulting object has information about the ipdms-core jar and (if exist) about commercial extensions
 *
 */
public class ProductInfoService implements IProductService{
	/**
	 * Default value is "unknown"
	 */
	public static final String UNKNOWN = "unknown";
	
	private static final Log log = LogFactory.getLog(ProductInfoService.class);

	/**
	 * Name of the per-entry manifest section whose attributes describe the product; the keys below
	 * are looked up inside that section, not the main attributes.
	 */
	private static final String MANIFEST_PRODUCT_INFO = "ProductInformation";
	private static final String PRODUCT_VERSION = "Specification-Version";
	/**
	 * Boolean flags in that section, as is IPDMS_PRODUCT; BooleanUtils accepts values such as
	 * "true", "yes" or "on" in any case, and a missing key counts as false.
	 */
	private static final String IPDMS_CORE = "Ipdms-Core";
	private static final String PRODUCT_TITLE = "Specification-Title";
	private static final String PRODUCT_DESCRIPTION = "Specification-Description";
	private static final String PRODUCT_VENDOR = "Specification-Vendor";
	private static final String IPDMS_PRODUCT = "Ipdms-Product";
	
	/**
	 * Injected through setLogoMapper; both getProductItem overloads dereference it, so it must be
	 * set before any info is read.
	 */
	private ProductLogoMapper logoMapper;
	
	/**
	 * Maps a jar's ProductInformation attributes to an item; a missing key gives a null field, and
	 * the title also serves as the key for the logo lookup.
	 */
	private ProductItem getProductItem(Attributes ipdmsProductInfo){
		String title = ipdmsProductInfo.getValue(PRODUCT_TITLE);
		return new ProductItem(title, ipdmsProductInfo.getValue(PRODUCT_DESCRIPTION) ,
				ipdmsProductInfo.getValue(PRODUCT_VERSION) ,
				ipdmsProductInfo.getValue(PRODUCT_VENDOR) ,logoMapper.getLogoFromProduct(title));
	}
	
	/**
	 * Same mapping for the fallback manifest parsed as Properties, where "Key: value" lines become
	 * properties because Properties accepts ':' as a key separator.
	 */
	private ProductItem getProductItem(Properties ipdmsProductInfo){
		String title = ipdmsProductInfo.getProperty(PRODUCT_TITLE);
		return new ProductItem(title, ipdmsProductInfo.getProperty(PRODUCT_DESCRIPTION) ,
				ipdmsProductInfo.getProperty(PRODUCT_VERSION) ,
				ipdmsProductInfo.getProperty(PRODUCT_VENDOR) ,logoMapper.getLogoFromProduct(title));
	}
	
	
	/**
	 * This method uses the ServicoOnline class location to find the file (jar or class) that contains it
	 * @return file containing the ServicoOnline class
	 * @throws MalformedURLException
	 * @throws URISyntaxException
	 */
	private File getServiceOnlineFile() throws MalformedURLException, URISyntaxException{
		// The resource URL gives the physical location of the class: a jar: URL when it is
		// packaged, or a file: URL when it is loaded from a classes folder.
		URL servicoOnlineURL = ServicoOnline.class.getResource("ServicoOnline.class");
		File servicoOnlineFile = null;
		if("jar".equalsIgnoreCase(servicoOnlineURL.getProtocol())){
			// For jar:file:/app/WEB-INF/lib/core.jar!/com/.../ServicoOnline.class, getFile()
			// yields the inner file: URL, so the File path still holds the "core.jar!" segment;
			// findAncestorDirectory only walks names, so WEB-INF is still reached.
			servicoOnlineFile = FileUtils.toFile(new URL(servicoOnlineURL.getFile()));
		}else if("file".equalsIgnoreCase(servicoOnlineURL.getProtocol())){
			servicoOnlineFile = new File(servicoOnlineURL.toURI());
		}else{
			// Any other protocol cannot be mapped to a File, so the lookup fails here instead of
			// later on a wrong path.
			throw new IllegalStateException("Class is not stored in a jar or it's not a valid file");
		}
		return servicoOnlineFile;
	}
	
	private File getWebInfFile(File servicoOnlineFile) throws IOException{
		if(servicoOnlineFile == null)
			throw new IOException("Could not found WEB-INF\\lib folder in path: "+servicoOnlineFile);
		
		// Walks up from the class location, e.g. /app/WEB-INF/classes/com/.../ServicoOnline.class
		// reaches /app/WEB-INF; a null result means no ancestor had that name.
		File webInfFile = findAncestorDirectory("WEB-INF",servicoOnlineFile);
		
		// Cannot get WEB-INF folder
		if(webInfFile == null || !webInfFile.exists())
			throw new IOException("Could not found WEB-INF\\lib folder in path: "+servicoOnlineFile.getAbsolutePath());
		
		return webInfFile;
	}

	public Collection<File> getIpdmsJarsFromWebinfLib() throws URISyntaxException, IOException {
		File soFile  = getServiceOnlineFile();
		File webinfFile = getWebInfFile(soFile);
		
		return getIpdmsJarsFromWebinfLib(webinfFile);
	}
	
	private Collection<File> getIpdmsJarsFromWebinfLib(File webInfFile) throws IOException, URISyntaxException{
		// lib is expected as a direct child of WEB-INF.
		File webInfLib = new File(webInfFile.getPath().concat(File.separator+"lib"));
		
		// Will get the lib folder
		if(!webInfLib.exists())
			throw new IOException("Could not found WEB-INF\\lib folder in: "+webInfLib);
		
		
		// Just files with the prefix ipdms
		Collection<File> libsIpdms = FileUtils.listFiles(webInfLib, new PrefixFileFilter("ipdms"), null);
		// The null directory filter limits the listing to lib itself without descending into
		// subfolders; the prefix match is case-sensitive.
		return libsIpdms;
	}

	/**
	 * Locate the ancestor folder of the file
	 * @param ancestorName
	 * @param file
	 * @return the ancestor folder with the given name, {@code null} otherwise
	 */
	private File findAncestorDirectory(String ancestorName, File file){
		assert file.exists();
		// getParentFile strips path segments without touching the disk, so the walk also passes
		// through a "jar!" segment; the name comparison ignores case.
		while(file != null && !file.getName().equalsIgnoreCase(ancestorName) ){
			file = file.getParentFile();
		}
		
		// Either the file itself or the first ancestor named ancestorName, or null once the walk
		// has passed the root.
		return file;
		
	}
	
	/* (non-Javadoc)
	 * @see com.ixberex.ipdms.services.entity.IProductService#getInfo()
	 */
	public ProductInfo getInfo() throws URISyntaxException, IOException{
		// Repeats the public jar lookup but keeps webinfFile, because the fallback below needs it.
		File soFile  = getServiceOnlineFile();
		File webinfFile = getWebInfFile(soFile);
		
		Collection<File> libsIpdms = getIpdmsJarsFromWebinfLib(webinfFile);
		
		ProductInfo info = getAllInfo(libsIpdms);
		
		
		// Get META-INF\MANIFEST file to get core version if ipdms-core manifest is not found
		if(info.getIpdmsCore() == null){
			// The fallback manifest sits beside WEB-INF in the webapp root, e.g.
			// /app/META-INF/MANIFEST.MF for /app/WEB-INF.
			File manifestFile = new File(webinfFile.getParent().concat(File.separator+"META-INF/MANIFEST.MF"));
			
			// Without any core entry the method throws instead of returning a partial result, so a
			// returned info always carries a core item.
			if(manifestFile == null || !manifestFile.exists())
				throw new NullPointerException("Product info object is empty (no IpdmsCore info available)!");
			
			loadManifest(manifestFile, info);
			
		}
		return info;
	}

	private void loadManifest(File manifestFile, ProductInfo info) throws IOException {
		// The stream is closed in finally so that a parse failure does not leave the file open.
		InputStream fis = new FileInputStream(manifestFile);
		Properties p = new Properties();
		try {
			p.load(fis);
		} finally {
			fis.close();
		}
		// Fills the core entry from the manifest's main-section keys read as properties.
		info.setIpdmsCore(getProductItem(p));
	}

	private ProductInfo getAllInfo(Collection<File> libsIpdms) throws IOException,
			URISyntaxException {
		ProductInfo info = new ProductInfo();
		// Jars are visited in listing order; when more than one is flagged as core, each of them
		// calls setIpdmsCore in turn.
		for(File file:libsIpdms){
			log.debug("Loading manifest information of jar file "+file.getName());
			// Each JarFile is closed once its manifest has been read.
			JarFile jarFile = new JarFile(file);
			Manifest manifest;
			// Closing the jar straight after reading does not affect the result, because the
			// Manifest object is already parsed into memory.
			try {
				manifest = jarFile.getManifest();
			} finally {
				jarFile.close();
			}
			
			// A jar without a manifest is skipped rather than failing the whole scan.
			if(manifest == null){
				log.info("Jar "+file.getName()+" has no manifes");
				continue;
			}
			
			// Get the ProductInformation attributes from manifest
			Attributes productInfoAttributes =  manifest.getAttributes(MANIFEST_PRODUCT_INFO);
			
			// Manifests with no ProductInformation section, or an empty one, are skipped as well.
			if(productInfoAttributes == null || productInfoAttributes.isEmpty()){
				log.info("Jar "+file.getName()+" has no product info section defined in its manifest");
				continue;
			}
			
			// Check if is IPDMS-Core jar or not
			if( BooleanUtils.toBoolean(productInfoAttributes.getValue(IPDMS_CORE))){
				log.info("Getting information about core ipdms");
				info.setIpdmsCore(getProductItem(productInfoAttributes));
				
			}/*
			 * Check if is product
			 */
			else if( BooleanUtils.toBoolean(productInfoAttributes.getValue(IPDMS_PRODUCT))){
				log.info("Getting information about an installed product of ipdms");
				info.addProduct(getProductItem(productInfoAttributes));
			}else{
				log.info("Jar "+file.getName()+" is not ipdms-core or ipdms product. It will be ignored");
			}
		}
		
		return info;
	}
	
	/**
	 * Wraps the checked lookup failures in ServiceException; a missing core still surfaces as the
	 * NullPointerException thrown by getInfo.
	 */
	public String getCoreVersion() throws ServiceException{
		try {
			ProductInfo info = getInfo();
			return info != null ? info.getIpdmsCore().getVersion() : UNKNOWN;
		} catch (IOException e) {
			throw new ServiceException("Couldn't get product info");
		} catch (URISyntaxException e) {
			throw new ServiceException("Couldn't get product info");
		}
	}

	public String getMoradaLocale() {
		// Lower-cased country of the address repository's locale, e.g. pt_PT gives "pt"; a
		// language-only locale has an empty country and gives "".
		return MoradaRepositoryFactory.getMoradaRepository().getLocale().getCountry().toLowerCase();
	}

	/**
	 * @return the logoMapper
	 */
	public ProductLogoMapper getLogoMapper() {
		return logoMapper;
	}

	/**
	 * @param logoMapper the logoMapper to set
	 */
	public void setLogoMapper(ProductLogoMapper logoMapper) {
		this.logoMapper = logoMapper;
	}

}
