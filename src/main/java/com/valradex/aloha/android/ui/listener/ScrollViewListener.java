/*
 * Callback given an ObservableScrollView with its new and old x and y scroll offsets.
 */
package com.valradex.aloha.android.ui.listener;

import com.valradex.aloha.android.ui.widget.ObservableScrollView;

public interface ScrollViewListener {  

    void onScrollChanged(ObservableScrollView scrollView,  
            int x, int y, int oldx, int oldy);  
  
}
