/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

public class CountsBean implements Serializable {
}
