package com.baidu.searchsdk.ui;

import android.view.View;

class SearchSubmitListener implements View.OnClickListener {
    final FloatSearchBoxLayout layout;

    SearchSubmitListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.searchCallback != null) {
            SearchRequest sr = new SearchRequest();
            sr.mode = this.layout.mode;
            sr.text = this.layout.searchEditText.getText().toString();
            this.layout.searchCallback.onSubmit(sr);
            v.setEnabled(false);
        }
    }
}
