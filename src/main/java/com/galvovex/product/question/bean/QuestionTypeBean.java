/*
 * A question category, carrying only its category id.
 */
package com.galvovex.product.question.bean;

import java.io.Serializable;

/**
 * 问答分类
 */
public class QuestionTypeBean implements Serializable {
    private int catID;

    public int getCatID() {
        return catID;
    }
}
