/*
 * Reuses CollectPresenter with the column's id and adds the column's style index to the content
 * URL.
 */
package com.galvovex.product.newsdetail.focus;

import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.presenter.CollectPresenter;

/**
 * 特殊栏目（博客 5001/5002、222、311）稿件的加载：稿件取自所在栏目。
 */
public class ColumnDetailPresenter extends CollectPresenter {
    private Column column;

    public ColumnDetailPresenter(Column column, int newsId) {
        super(column.getColumnId(), newsId, false, false);
        this.column = column;
    }

    @Override
    protected String getContentUrl() {
        // The parameter is joined with &, so the base URL must already carry a query string; for a
        // style index of 3 the URL ends in &columnStyle=3.
        return super.getContentUrl() + "&columnStyle=" + column.getColumnStyleIndex();
    }
}
