/*
 * Serializable holder for one core product item and a list of other items kept in sorted order.
 */
package com.ixberex.ipdms.utils.productinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductInfo implements Serializable {

    private static final long serialVersionUID = -1084999737723077811L;
    private ProductItem ipdmsCore;
    private List<ProductItem> products;

    public ProductInfo() {
	products = new ArrayList<ProductItem>();
    }

    public ProductItem getIpdmsCore() {
	return ipdmsCore;
    }

    public void setIpdmsCore(ProductItem ipdmsCore) {
    	this.ipdmsCore = ipdmsCore;
    }

    public List<ProductItem> getProducts() {
        return products;
    }
    
    public void addProduct(ProductItem item) {
	products.add(item);
	
	// Sorting after each add keeps the list in ProductItem's natural order. getProducts returns
	// this same list, so items added through it are not sorted.
	Collections.sort(products);
    }
}
