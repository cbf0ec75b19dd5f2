/*
 * Declares callbacks for a control bound to a PDFView: layout setup, page and scroll updates,
 * showing, hiding, reset and refresh.
 */
package com.pd.sdk;

import com.github.barteksc.pdfviewer.PDFView;

public interface PdfViewController {


    void setPageNum(int page);


    void setScroll(float positionOffset);

    void setupLayout(PDFView pdfView);

    void hide();

    void show();

    boolean isShowing();

    void reset();

    void update();
}
