/*
 * On click, puts the layout's current mode and input text into a SearchRequest and passes it to
 * the layout's listener.
 */
package com.baidu.searchsdk.ui;

import android.view.View;

class SearchSubmitListener implements View.OnClickListener {
    final FloatSearchBoxLayout layout;

    SearchSubmitListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.listener != null) {
            SearchRequest sr = new SearchRequest();
            sr.mode = this.layout.mode;
            sr.text = this.layout.searchInput.getText().toString();
            this.layout.listener.onSubmit(sr);
            // Disabling the view stops repeated clicks from sending duplicate requests; with no
            // listener nothing happens and the view stays enabled.
            v.setEnabled(false);
        }
    }
}
