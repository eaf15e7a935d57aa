package com.ixberex.ipdms.utils.pdf;

import com.ixberex.ipdms.comum.document.filler.patternextractor.DynamicFormObjectPool;
import com.ixberex.ipdms.comum.document.filler.patternextractor.DynamicFormPatternMatch;
import com.ixberex.ipdms.comum.document.filler.util.DynamicFormMatchHelper;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.utils.pdf.exception.FieldNotFoundException;
import com.ixberex.ipdms.utils.pdf.exception.FileNotPDFException;
import com.ixberex.util.StringsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.expression.DefaultResolver;
import org.apache.commons.beanutils.expression.Resolver;
import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.faceless.pdf2.Form;
import org.faceless.pdf2.FormCheckbox;
import org.faceless.pdf2.FormElement;
import org.faceless.pdf2.FormRadioButton;
import org.faceless.pdf2.FormText;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFReader;
import org.faceless.pdf2.WidgetAnnotation;

/**
 * Utilizado para manipular arquivos PDF com formulario.
 */
public class PDFBuilder implements IPDFBuilder {

    private static final Log logger = LogFactory.getLog(PDFBuilder.class);

    private Form form;
    private PDF pdf;
    private Resolver resolver;

    /**
     * Loads the whole template into memory, so the input stream can be closed once the PDF object
     * exists.
     */
    public PDFBuilder(String pdfTemplate) throws IOException {

	FileInputStream fisPDFTemplate = new FileInputStream(pdfTemplate);
	PDFReader reader = new PDFReader(fisPDFTemplate);
	this.pdf = new PDF(reader);
	this.form = this.pdf.getForm();

	fisPDFTemplate.close();

	this.resolver = new DefaultResolver();
    }

    /**
     * @param pdfTemplate
     * @param pdfDestination
     * @param valorCampos
     *            qualquer objeto digno de ser um JavaBean
     * @throws IOException
     */
    public PDFBuilder(String pdfTemplate, String pdfDestination, Object valorCampos) throws IOException {
	this(pdfTemplate);
	fillWith(valorCampos);
	// Renders flattened, so the saved file can no longer be edited as a form.
	render(pdfDestination, true);
    }

    /**
     * Preenche um campo do tipo CheckBox.
     * 
     * Caso o formulario nao tenha o nome do campo especificado uma Exception do tipo FieldNotFoundException sera
     * lançada.
     */
    public void fillCheckBox(String nomeCampo) throws FieldNotFoundException {
        // Throws ClassCastException if the named field exists but is not a checkbox.
        FormCheckbox checkBox = (FormCheckbox) getField(nomeCampo);
        checkBox.setValue("Yes");
    }

    /**
     * Preenche um campo dateTime
     */
    public void fillDateField(String nomeCampo, Date date, String libraryNamingCode, boolean isArray) throws FieldNotFoundException {

	SimpleDateFormat formatter = new SimpleDateFormat(libraryNamingCode);
	String fieldValue = formatter.format(date);

	if (isArray) {
	    fillTextArrayField(nomeCampo, fieldValue, true);
	} else {
	    fillTextField(nomeCampo, fieldValue);
	}
    }

    /**
     * Preenche um campo de texto.
     * 
     * Caso o formulario nao tenha o nome do campo especificado uma Exception do tipo FieldNotFoundException sera
     * lançada.
     */
    public void fillTextField(String nomeCampo, String valor) throws FieldNotFoundException {
	// Carriage returns are stripped so Windows line breaks do not show up as extra characters in
	// text areas.
	String valorLimpo = StringsUtils.toStr(valor).replaceAll("\r", "");
	FormText formText = (FormText) getField(nomeCampo);
	formText.setValue(valorLimpo);
    }

    /**
     * Preenche um campo de array de texto.
     * 
     * Caso o formulario nao tenha o nome do campo especificado ou ele não tenha o sufixo unico para array uma Exception
     * do tipo FieldNotFoundException sera lançada.
     */
    public void fillTextArrayField(String fieldName, String fieldValue, boolean alignRight) throws FieldNotFoundException {

	// Array fields are individual one-character fields named name[0], name[1], ...; the size is
	// how many exist.
	int fieldSize = calculateFieldSize(fieldName);

	// we dont need to fill emtpy fields
	if (fieldValue == null) {
	    return;
	}

	// align right so we just reverse everything...
	if (alignRight) {
	    int valueSize = fieldValue.length();
	    // Values longer than the field are truncated: right alignment keeps the last characters,
	    // left alignment the first.
	    for (int i = 0; i < fieldSize && i < valueSize; i++) {
		fillTextField(fieldName + "[" + (fieldSize - 1 - i) + "]", String.valueOf(fieldValue.charAt(valueSize - 1 - i)));
	    }
	} else {
	    // align left dont need nothing special
	    for (int i = 0; i < fieldSize && i < fieldValue.length(); i++) {
		fillTextField(fieldName + "[" + i + "]", String.valueOf(fieldValue.charAt(i)));
	    }
	}
    }

    /**
     * Calculate the size of a field of form. This is done by iteratively trying to get the next index until the
     * {@link FieldNotFoundException} is thrown
     * 
     * @param fieldName
     * @return total length of the array
     */
    private int calculateFieldSize(String fieldName) {
	// Starts at -1 and returns size + 1, so the result is the count of consecutive indices found
	// from 0, e.g. 0 when name[0] is missing.
	int size = -1;
	// The loop stops at the first gap; cells after a missing index are never counted.
	for (int i = 0; i < Integer.MAX_VALUE; i++) { // MAX Value is just to help in case the for never fail... just for
			// debug...
	    try {
		getField(fieldName + "[" + i + "]");
		size++;
	    } catch (FieldNotFoundException e) {
		// we just return in the first exception
		return size + 1;
	    }
	}

	return size + 1;
    }

    /**
     * return the field with the name, or throws an exception
     * 
     * @param fieldName
     *            name of the field
     * @return {@link FormElement}
     * @throws FieldNotFoundException
     */
    private FormElement getField(String fieldName) throws FieldNotFoundException {
	FormElement field = this.form.getElement(fieldName);
	if (field == null) {
	    throw new FieldNotFoundException(fieldName);
	}

	return field;
    }

    public Set<String> getFieldsNames() {
	// Returns the library's live key set; modifying it may alter the form.
	return this.form.getElements().keySet();
    }

    /**
     * Renderiza o pdf com o nome de arquivo especificado.
     * 
     * @throws IOException
     */
    @Override
    public void render(String destinationFile, boolean flatten) throws IOException {
	FileOutputStream fosPDFResult = new FileOutputStream(destinationFile);
	render(fosPDFResult, flatten);
	fosPDFResult.close();
    }

    /**
     * Render the pdf to the OutputStream
     * 
     * @param flatten
     *            if it should flatten the document or not
     * @throws IOException
     */
    @Override
    public void render(OutputStream fosPDFResult, boolean flatten) throws IOException {
	// Flattening changes this builder's form permanently, so later renders are flattened too.
	if (flatten) {
	    this.form.flatten();
	}

	this.pdf.render(fosPDFResult);
    }

    /**
     * Utiiliza o nome dos atributos do objeto para definir o nome dos campos a serem preenchidos e o conteudo do
     * atributo para definir o conteudo do campo.
     * 
     * @param valorCampos
     *            qualquer objeto digno de ser um JavaBean
     */
    @Override
    public void fillWith(Object valorCampos) {
	// A field that cannot be read from the bean is skipped silently; any error while reading or
	// setting is rethrown unchecked with the field and value in the message.
	for (String campo : getFieldsNames()) {
	    try {
		FormElement campoValor = getField(campo);
		Object valor = null;
		try {
		    if (isReadable(valorCampos, campo)) {
			valor = getProperty(valorCampos, campo);
			if (valor instanceof String) {
			    String valorStr = (String) valor;
			    // Retira o character \r para caso de preenchimento de textarea
			    valor = StringsUtils.toStr(valorStr).replaceAll("\r", "");
			}
			setValor(valor, campoValor);
		    }
		} catch (Exception e) {
		    throw new RuntimeException("campo:" + campo//
			    + ";valor:" + valor//
			    + ";original-exception:" + e.getMessage()//
			    + ";exception-type:" + e.getClass().getName());
		}
	    } catch (FieldNotFoundException fnfEx) {
		// Only reached if a listed field name is no longer in the form; it is logged and the loop
		// continues.
		logger.warn("Field '" + campo + "' not found!", fnfEx);
	    }
	}
    }

    /**
     * Utiliza o nome de cada campo do formulario para localizar o valor correspondente no formulario dinamico e
     * preencher o campo com ele.
     * 
     * @param dynamicForm
     *            formulario dinamico com os valores dos campos
     */
    @Override
    public void fillWith(IDynamicFormInstance dynamicForm) {
	// The pool is built once per call and shared by all fields of the form.
	final DynamicFormObjectPool objectPool = DynamicFormObjectPool.valueOf(dynamicForm);
	for (String campo : getFieldsNames()) {
	    try {
		FormElement campoValor = getField(campo);
		String valor = null;
		try {
		    // Each form field name is parsed as a pattern pointing at a value in the dynamic form;
		    // fields with no match stay empty.
		    DynamicFormPatternMatch match = DynamicFormPatternMatch.valueOf(campo);
		    IDynamicFieldInstance dynamicValue = objectPool.getFromServicoOnline(match);
		    if (dynamicValue != null) {
			valor = DynamicFormMatchHelper.getValueFromDynamicField(dynamicValue, match);
			setValor(valor, campoValor);
		    }
		} catch (Exception e) {
		    throw new RuntimeException("campo:" + campo//
			    + ";valor:" + valor//
			    + ";original-exception:" + e.getMessage()//
			    + ";exception-type:" + e.getClass().getName());
		}
	    } catch (FieldNotFoundException fnfEx) {
		logger.warn("Field '" + campo + "' not found!", fnfEx);
	    }
	}
    }

    private Object getProperty(Object valorCampos, String campo) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
	Object valor;
	// Nested paths take precedence over indexed and mapped ones, matching the order the resolver
	// is checked in.
	if (resolver.hasNested(campo)) {
	    valor = PropertyUtils.getNestedProperty(valorCampos, campo);
	} else if (resolver.isIndexed(campo)) {
	    valor = PropertyUtils.getIndexedProperty(valorCampos, campo);
	} else if (resolver.isMapped(campo)) {
	    valor = PropertyUtils.getMappedProperty(valorCampos, campo);
	} else {
	    valor = PropertyUtils.getProperty(valorCampos, campo);
	}
	return valor;
    }

    private void setValor(Object valor, FormElement campoValor) {
	// Null values leave the field untouched; unsupported field types are ignored.
	if (valor != null) {
	    if (campoValor instanceof FormText) {
		FormText ft = (FormText) campoValor;
		ft.setValue(valor.toString());
	    }
	    if (campoValor instanceof FormRadioButton) {
		FormRadioButton frb = (FormRadioButton) campoValor;
		setRadio(frb, valor);
	    }
	    if (campoValor instanceof FormCheckbox) {
		FormCheckbox fcb = (FormCheckbox) campoValor;
		setCheckbox(fcb, valor);
	    }
	}
    }

    /**
     * Verifica se os nomes dos atributos (fields) existem no Pojo (para evitar possiveis Exceptions de
     * "Unknow Property")
     * 
     * @param valorCampos
     * @param campo
     * @return true se o atributo existir e puder ser lido
     */
    private boolean isReadable(Object valorCampos, String campo) {
	Class<?> type = null;
	try {

	    // Se o campo for array
	    if (campo.indexOf("]") != -1) {
		StringTokenizer st = new StringTokenizer(campo, "]");
		String property = "";
		while (st.hasMoreTokens()) {
		    String token = st.nextToken();
		    // Tokenizing on "]" drops the bracket, so it is added back to segments that opened
		    // one.
		    property = property + token + ((token.indexOf('[') != -1) ? "]" : "");
		    try {
			type = PropertyUtils.getPropertyType(valorCampos, property);
			if (type == null) {
			    return false;
			}
			if (type.isArray()) {
			    String arrayProperty = property.substring(0, property.lastIndexOf('['));
			    // Casting to Object[] fails for primitive arrays; that RuntimeException is caught
			    // below and yields false.
			    Object[] array = (Object[]) PropertyUtils.getNestedProperty(valorCampos, arrayProperty);
			    String index = token.substring(token.indexOf('[') + 1);
			    if (Long.parseLong(index) >= array.length) {
				return false;
			    }
			}
		    } catch (RuntimeException rtEx) {
			logger.error("Erro no campo " + campo + "(property=" + property + "):", rtEx);
			return false;
		    }
		}
		return true;
	    }

	    type = PropertyUtils.getPropertyType(valorCampos, campo);
	} catch (IllegalAccessException e) {
	    // nested exceptions
	} catch (InvocationTargetException e) {
	    // nested exceptions
	} catch (NoSuchMethodException e) {
	    // nested exceptions
	} catch (RuntimeException e) {
	    logger.error("\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb\u00bb CAMPO: "
		    + campo + "\n \u00bb\u00bb E: " + e.getMessage());
	    // Unexpected runtime errors are logged and rethrown, which aborts fillWith for the whole
	    // form.
	    throw e;
	}

	return type != null;
    }

    /**
     * Funcao que verifica qual WidgetAnnotation possui o mesmo valor que o passado por paramentro (valor) e retorna o
     * WidgetAnnotation correspondente
     * 
     * @param listAnn
     * @param valor
     * @return WidgetAnnotation correspondente
     */
    private WidgetAnnotation findAnnotationWithValue(List<?> listAnn, Object valor) {
	Iterator<?> iterator = listAnn.iterator();
	while (iterator.hasNext()) {
	    WidgetAnnotation ann = (WidgetAnnotation) iterator.next();
	    // Matches by the string form of the value against each widget's export value.
	    if (ann.getValue().equals(valor.toString())) {
		return ann;
	    }
	}

	return null;
    }

    /**
     * Marcar o CheckBox correspondente ao valor do atributo, a menos que esse valor nao exista!
     * 
     * @param fcb
     *            FormCheckbox a ser marcado
     * @param valor
     *            valor da WidgetAnnotation a ser marcado
     */
    private void setCheckbox(FormCheckbox fcb, Object valor) {
	if (valor != null) {
	    WidgetAnnotation ann = findAnnotationWithValue(fcb.getAnnotations(), valor);
	    // Values not offered by any widget are ignored, so the checkbox keeps its current state.
	    if (ann != null) {
		fcb.setValue(valor.toString());
	    }
	}
    }

    /**
     * Marcar o RadioButton correspondente ao valor do atributo, a menos que esse valor nao exista!
     * 
     * @param frb
     *            FormRadioButton a ser marcado
     * @param valor
     *            valor da WidgetAnnotation a ser marcado
     */
    private void setRadio(FormRadioButton frb, Object valor) {
	if (valor != null) {
	    WidgetAnnotation ann = findAnnotationWithValue(frb.getAnnotations(), valor);
	    // Same rule as checkboxes: unknown values leave the radio group unchanged.
	    if (ann != null) {
		frb.setValue(valor.toString());
	    }
	}
    }

    /**
     * Removes the page from the pdf. it changes the pdf generated! It doesnt create a pdf
     * 
     * @see com.ixberex.ipdms.utils.pdf.IPDFBuilder#removePage(int)
     */
    @Override
    public void removePage(int pageNumber) throws ArrayIndexOutOfBoundsException {
	List<?> listPages = this.pdf.getPages();
	// Only the upper bound is checked; 0 or negative numbers reach remove and fail with the list's
	// own exception.
	if (listPages.size() < pageNumber) {
	    throw new ArrayIndexOutOfBoundsException("Trying to remove page " + pageNumber + " from the pdf that has only " + listPages.size() + "pages");
	}
	// Converts the 1-based page number to the list's 0-based index.
	listPages.remove(pageNumber - 1);
    }

    // --------------------------------------------------- PDF Utility Methods ---------------------------------------------------

    /**
     * Concat pdf files into a single one into the output given
     * 
     * @param output
     *            output PDF file
     * @param pdfFiles
     *            list of pdfs to concat
     * @throws FileNotPDFException
     * @throws IOException
     */
    public static void concat(File output, List<File> pdfFiles) throws FileNotPDFException, IOException {
	// An empty or null list is rejected with NullPointerException rather than
	// IllegalArgumentException.
	if (pdfFiles == null || pdfFiles.isEmpty()) {
	    throw new NullPointerException("No pdf given. Nothing to do");
	}
	// A single input is copied byte for byte, skipping parsing and the extension check.
	if (pdfFiles.size() == 1) {
	    logger.warn("Concating only 1 Page. Nothing to do. Returning input page");
	    FileUtils.copyFile(pdfFiles.get(0), output); // copy the original
	    return;
	}

	List<PDF> pdfs = convertToPDF(pdfFiles);

	PDF pdf = new PDF();
	// concat all the pages on the input PDF files, joining the FORM and then with all the other pages
	for (PDF originalPDF : pdfs) {
	    // Pages are appended in list order, so output order follows pdfFiles.
	    pdf.getPages().addAll(originalPDF.getPages());
	    // Form fields with the same name in later files replace earlier ones.
	    pdf.getForm().getElements().putAll(originalPDF.getForm().getElements());
	}

	FileOutputStream fos = new FileOutputStream(output);
	try {
	    logger.info("Concat pdf files into tmp PDF file in " + output.getAbsolutePath());
	    pdf.render(fos);
	} finally {
	    fos.close();
	}
    }

    private static List<PDF> convertToPDF(List<File> pdfFiles) throws FileNotPDFException, IOException {
	List<PDF> pdfs = new ArrayList<PDF>(pdfFiles.size());
	for (File pdfFile : pdfFiles) {
	    // Files are checked by extension only, not by content; the first non-PDF aborts before
	    // anything is written.
	    if (!PDFFile.isPDFExtension(pdfFile)) {
		throw new FileNotPDFException(pdfFile);
	    }

	    PDF pdf = new PDF(new PDFReader(pdfFile));
	    pdfs.add(pdf);
	}
	return pdfs;
    }

}
