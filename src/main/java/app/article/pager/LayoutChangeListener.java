package app.article.pager;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity;

import java.util.ArrayList;
import java.util.List;

import q0.DropDownPopup;
import q0.ListPopupWindow;
import q0.PopupItem;

import app.pdf.EditorSpinner;
import app.pdf.PopupContent;
import app.pdf.PopupController;

public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0: {
                ArticlePagerActivity articlePagerActivity = (ArticlePagerActivity) this.target;
                List list = ArticlePagerActivity.ITEMS;
                // The listener removes itself first, so contentHeight is recorded only once, after
                // the first layout pass.
                articlePagerActivity.getBinding().contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                articlePagerActivity.contentHeight = articlePagerActivity.getBinding().contentView.getMeasuredHeight();
                articlePagerActivity.getBinding().contentView.getMeasuredWidth();
                articlePagerActivity.getClass();
                return;
            }

            case 1: {
                DropDownPopup dropDown = (DropDownPopup) this.target;
                ArrayList arrayList = dropDown.popupItems;
                // An empty list or a hidden drop-down does nothing.
                if (dropDown.isShowing() && arrayList.size() > 0) {
                    int index = 0;
                    // Only the first item's modal flag is checked, and it decides for every popup
                    // in the list.
                    if (!((PopupItem) arrayList.get(0)).popup.modal) {
                        final View view = dropDown.anchor;
                        if (view != null && view.isShown()) {
                            int size = arrayList.size();
                            // All popups are re-shown so they follow the anchor after layout. If
                            // the anchor is gone or hidden, the whole drop-down is dismissed
                            // instead.
                            while (index < size) {
                                Object item = arrayList.get(index);
                                index++;
                                ((PopupItem) item).popup.show();
                            }

                        } else {
                            dropDown.dismiss();
                        }
                    }
                }
                return;
            }
            case 2: {
                ListPopupWindow listPopupWindow = (ListPopupWindow) this.target;
                final PopupController popupController = listPopupWindow.popup;
                if (listPopupWindow.isShowing() && !popupController.modal) {
                    final View view = listPopupWindow.anchor;
                    if (view != null && view.isShown()) {
                        popupController.show();
                    } else {
                        listPopupWindow.dismiss();
                    }
                }
                return;
            }
            case 3: {
                EditorSpinner editorSpinner = (EditorSpinner) this.target;
                // The popup is shown only if it is not already showing, so layouts that run before
                // removal do not open it twice.
                if (!editorSpinner.getInternalPopup().isShowing()) {
                    editorSpinner.popup.show(editorSpinner.getTextDirection(), editorSpinner.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = editorSpinner.getViewTreeObserver();
                // When getViewTreeObserver returns null, the listener stays registered and runs
                // again on the next layout.
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            }
            default: {
                PopupContent popupContent = (PopupContent) this.target;
                View view2 = popupContent.anchorView;
                popupContent.getClass();
                // getGlobalVisibleRect also fills visibleRect. The popup stays only while the
                // anchor is attached and at least partly on screen.
                if (view2.isAttachedToWindow() && view2.getGlobalVisibleRect(popupContent.visibleRect)) {
                    popupContent.updateLayout();
                    popupContent.show();
                    return;
                } else {
                    popupContent.dismiss();
                    return;
                }
            }

        }
    }
}
