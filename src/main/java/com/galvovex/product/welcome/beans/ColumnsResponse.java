/*
 * Holds the columns array of the getColumns response; Gson leaves it null when the JSON has no
 * such key.
 */
package com.galvovex.product.welcome.beans;

import com.galvovex.product.bean.Column;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 栏目接口 getColumns 的返回 {"columns":[...]}
 */
public class ColumnsResponse implements Serializable {
    public ArrayList<Column> columns;
}
