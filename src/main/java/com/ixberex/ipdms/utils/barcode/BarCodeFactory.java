package com.ixberex.ipdms.utils.barcode;

import java.awt.image.BufferedImage;

/**
 * Gera imagem de bar code e faz a extraccao do texto do bar code numa imagem
 * 
 *
 */
public interface BarCodeFactory {

	/**
	 * gera a imagem do bar code a partir do texto fornecido
	 * 
	 * @param text
	 * @return
	 */
	BufferedImage produceCode(String text) throws BarCodeCreationException;
	
	
	/**
	 * obtem o texto de uma imagem de bar code
	 * @param image
	 * @return
	 */
	String getCodeText(BufferedImage image) throws BarCodeNotFoundException, BarCodeDecodeException;
}
