package com.baidu.searchsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchsdk.MainActivity;
import com.baidu.searchsdk.MainFragment;
import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.search.SearchActivity;
import com.baidu.searchsdk.utility.Utility;

/**
 * Search box bar holding the input, a clear button and an action button. The typed text is
 * mirrored into a SearchBoxStateInfo so it can be restored and queried.
 */
public class FloatSearchBoxLayout extends RelativeLayout {

    /**
     * whether debug mode is on
     */
    private static final boolean isDebug = SearchConfig.debugMode;
    Dismissible callback;

    /**
     * whether the back key is left to the input text
     */
    boolean suppressBackKey = false;

    /**
     * the input text component of the search box
     */
    EditText searchInput = null;
    /**
     * the search panel of the search box
     */
    private RelativeLayout searchPanel = null;

    /**
     * Activity context
     */
    Context context = null;

    /**
     * indicate whether to enable search or not
     */
    boolean searchEnabled = true;

    /**
     * the flag to decided whether the view will refresh itself automatically
     */
    private boolean autoRefresh = true;

    /**
     * the clear button component
     */
    ImageView clearButton = null;

    /**
     * the button show search/cancel
     */
    private TextView actionButton = null;

    // listener used to dispatch query
    SearchRequestCallback listener;

    // the mode of the searchbox
    FloatSearchboxMode mode = FloatSearchboxMode.SEARCH_CANCEL;

    private SearchBoxStateInfo stateInfo;

    public FloatSearchBoxLayout(Context context) {
        super(context);
        this.context = context;
        stateInfo = new SearchBoxStateInfo(context);
    }

    public FloatSearchBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        stateInfo = new SearchBoxStateInfo(context);
    }

    public FloatSearchBoxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        stateInfo = new SearchBoxStateInfo(context);
    }

    /**
     * initialize each of the views
     *
     * @param context current activity
     */
    private void initViews(final Context context) {

        // Called from onFinishInflate, because child views can only be found after inflation.
        // Every id must exist in the inflated layout, or the listener calls below throw.
        searchInput = (EditText) findViewById(ResourceUtils.getResource(context, "id", "SearchTextInput"));

        clearButton = (ImageView) findViewById(ResourceUtils.getResource(context, "id",
                "float_clear_content"));
        actionButton = (TextView) findViewById(ResourceUtils.getResource(context, "id",
                "float_search_or_cancel"));

        searchInput.setOnKeyListener(new FloatSearchBoxKeyListener(this));
        clearButton.setOnClickListener(new ClearButtonClickListener(this));
        actionButton.setOnClickListener(new SearchSubmitListener(this));
        searchPanel = (RelativeLayout) findViewById(ResourceUtils.getResource(context, "id",
                "float_SearchPanel"));

        // The input starts non-focusable so taps reach the touch and click listeners instead of
        // raising the keyboard. setSearchEnabled(false) turns focus on.
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setOnTouchListener(new FloatSearchBoxTouchListener(this));
        searchInput.setOnClickListener(new FloatSearchBoxClickListener(this));
    }

    /**
     * set the mode of the search panel
     *
     * @param mode mode to set to
     * @see FloatSearchboxMode
     */
    private void setMode(FloatSearchboxMode mode) {
        this.mode = mode;

        // Re-enabled on every mode change, so any earlier disabling lasts only until the next
        // setMode.
        actionButton.setEnabled(true);
        switch (mode) {
            case SEARCH_APP:
                actionButton.setVisibility(View.GONE);
                break;
            case SEARCH_GO:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(ResourceUtils.getResource(context, "string", "search_go"));
                break;
            case SEARCH_CANCEL:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(ResourceUtils.getResource(context, "string", "search_cancel"));
                break;
            case SEARCH_HIDE:
                actionButton.setVisibility(View.GONE);
                break;
            case SEARCH_VISIT:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(ResourceUtils.getResource(context, "string", "search_visit"));
                break;
            case ABOUT_SETTINGS:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(ResourceUtils.getResource(context, "string", "about_head_about"));
                break;
        }

    }

    /**
     * apply the text of the stateInfo to the views
     */
    private void refreshText() {
        searchInput.setText(stateInfo.getText());
    }

    /**
     * save the configuration of the views to a stateInfo
     */
    private void saveInputText() {
        stateInfo.setText(searchInput.getText().toString());
    }

    /**
     * launch search , and it will change the view to others.
     */
    public void launchSearch() {
        // The context must be MainActivity or the cast throws. If no fragment is tagged "Main",
        // the search is silently dropped. The uptime extra is only comparable with other
        // uptimeMillis values from the same boot.
        Intent it = new Intent();
        it.setClass(context, SearchActivity.class);
        it.putExtra("extra_key_query", getQuery());
        it.putExtra("extra_invoke_uptime", SystemClock.uptimeMillis());
        MainFragment mainFragment = (MainFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentByTag("Main");
        if (mainFragment != null)
            mainFragment.startSearch(it);
    }

    public void onNewIntent(Intent intent) {
        updateActionButton();
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        searchInput.setOnEditorActionListener(listener);
    }

    /**
     * restore state from a stateInfo
     *
     * @param info stateInfo to restore from
     */
    public void restoreState(SearchBoxStateInfo info) {
        // Copies into the view's own state instead of keeping info. refresh applies it only while
        // autoRefresh is on.
        stateInfo.copyFrom(info);
        refresh();
    }

    /**
     * set the callback to searchbox, the callback will be invoked on certain event of searchbox
     *
     * @param listener listener set to
     */
    public void setListener(SearchRequestCallback listener) {
        this.listener = listener;
    }

    public void setCallback(Dismissible callback) {
        this.callback = callback;
    }

    /**
     * set the input text in searchbox
     *
     * @param text text set to
     */
    public void setInputText(String text) {
        // Mirrored into stateInfo right away, so the state holds the text even if getQuery is
        // never called.
        Utility.setEditTextContent(searchInput, text);
        saveInputText();
    }

    /**
     * set whether the searchbox is focusable
     *
     * @param enabled whether to enable focus in search input
     */
    public void setSearchEnabled(boolean enabled) {
        this.searchEnabled = enabled;
        // Only disabling changes focusability. Passing true leaves the input as focusable as it
        // was.
        if (!searchEnabled) {
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
        }
    }

    /**
     * get query from the input text in searchbox
     *
     * @return the query
     */
    public String getQuery() {
        // Saves first so the state holds the current text, but a stored extra query still takes
        // precedence over it.
        saveInputText();
        return stateInfo.getQueryText();
    }

    /**
     * set whether refresh content automatically
     *
     * @param autoRefresh whether to refresh content automatically
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * refresh the view according to the setting
     */
    public void refresh() {
        if (autoRefresh) {
            refreshText();
            updateActionButton();
        }
    }

    /**
     * let the clear button visible
     */
    public void showClearButton() {
        if (clearButton.getVisibility() != View.VISIBLE) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hide the clear button from the view
     */
    public void hideClearButton() {
        if (clearButton.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the button's space, so the input width does not jump when it
            // toggles.
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * update the status of actionButton
     */
    public void updateActionButton() {
        // With search enabled the action button is hidden. Otherwise its label follows the typed
        // text: empty gives cancel, a web URL gives visit, anything else gives go.
        if (searchEnabled) {
            setMode(FloatSearchboxMode.SEARCH_APP);
        } else {
            String query = searchInput.getText().toString();
            FloatSearchboxMode tempMode = FloatSearchboxMode.SEARCH_CANCEL;
            if (TextUtils.isEmpty(query)) {
                tempMode = FloatSearchboxMode.SEARCH_CANCEL;
            } else {
                // Compared after Utility.fixUrlScheme and trimming, so leading or trailing spaces
                // do not change the mode.
                query = Utility.fixUrlScheme(query).trim();

                if (TextUtils.equals(query, "about://settings")) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    boolean settingsFound = preferences.getBoolean("development_settings", false);
                    if (!settingsFound && !SearchConfig.debugMode) {
                        tempMode = FloatSearchboxMode.SEARCH_GO;
                    } else {
                        tempMode = FloatSearchboxMode.ABOUT_SETTINGS;
                    }
                } else if (Utility.isWebUrl(query)) {
                    tempMode = FloatSearchboxMode.SEARCH_VISIT;
                } else {
                    tempMode = FloatSearchboxMode.SEARCH_GO;
                }
            }
            setMode(tempMode);
        }

    }

    /**
     * get notified when detached from a window
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * get notified when finish inflate
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Uses the constructor's context, which launchSearch later casts to MainActivity.
        initViews(context);
    }

    /**
     * get notified when size of the layout changed
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public enum FloatSearchboxMode {
        SEARCH_APP, SEARCH_GO, SEARCH_CANCEL, SEARCH_HIDE, SEARCH_VISIT, ABOUT_SETTINGS
    }
}
