/*
 * Builds the search screen: a floating search box above a suggestion list, with taps on
 * suggestions turned into searches, browser launches, phone calls or item actions.
 * createSearchView inflates the root layout, wires the box's listeners and the adapter, and posts
 * initializeRunnable 1500 ms later. initializeViews, which ensureInitialized also calls, inflates
 * the list and private layouts, connects the SuggestionManager to the adapter through a
 * SearchFrameCallback and sets initialized, which gates startSuggestionLoad. Query text moves from
 * the input or an incoming intent into query, SearchManager.currentQuery and the manager, while
 * uiHandler debounces refreshes. suggestionsLoaded and searchReady are reset for each new manager
 * and reported as "ss" on launched searches.
 */
package com.baidu.searchsdk.search.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.search.BrowserLauncher;
import com.baidu.searchsdk.search.SearchActivityView;
import com.baidu.searchsdk.search.SearchManager;
import com.baidu.searchsdk.search.SuggestionManager;
import com.baidu.searchsdk.search.database.ActionSearchItem;
import com.baidu.searchsdk.search.database.HistoryControl;
import com.baidu.searchsdk.search.database.SearchCategoryControl;
import com.baidu.searchsdk.search.database.SearchDataPrefetcher;
import com.baidu.searchsdk.search.database.SearchHistorySettings;
import com.baidu.searchsdk.search.database.Suggestion;
import com.baidu.searchsdk.search.database.TitledSuggestion;
import com.baidu.searchsdk.search.database.WebSuggestion;
import com.baidu.searchsdk.ui.Dismissible;
import com.baidu.searchsdk.ui.DefaultSuggestionSource;
import com.baidu.searchsdk.ui.FloatSearchBoxLayout;
import com.baidu.searchsdk.ui.SearchRequestCallback;
import com.baidu.searchsdk.ui.SuggestionItemListener;
import com.baidu.searchsdk.ui.SuggestionsAdapter;
import com.baidu.searchsdk.ui.SuggestionsAdapter.SuggestionType;
import com.baidu.searchsdk.utility.Utility;
import com.baidu.searchsdk.widget.PopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * BaseSearchFragment builds the search box and the suggestion list and
 * handles clicks on suggestions.
 *
 * Subclasses implement {@link BaseSearchFragment#onSearchUpdated()},
 * {@link BaseSearchFragment#shouldShowHistory()} and
 * {@link BaseSearchFragment#createFloatBoxListener()}.
 */
public abstract class BaseSearchFragment extends BaseFragment implements SuggestionItemListener {

    /**
     * Mirrors SearchConfig.DEBUG and gates the debug logging and the start-time capture in
     * createSearchView.
     */
    static final boolean debugEnabled = SearchConfig.DEBUG;
    /**
     * ANDing with false makes this false whatever DEBUG is, so the method-tracing branch in
     * createSearchView does not run.
     */
    static final boolean traceEnabled = SearchConfig.DEBUG & false;

    /**
     * The min suggestion interval is 100ms.
     */
    private static final int MIN_SUGGESTION_POST_INTERVAL = 100;

    /**
     * hideEmptyView does nothing while this is null.
     */
    private View emptyView;
    /**
     * Created in createSearchView; most methods dereference it without a null check, so
     * createSearchView must run before them.
     */
    protected SuggestionsAdapter suggestionsAdapter;
    private ListView suggestionList;
    /**
     * {@link HistoryControl} instance.
     */
    HistoryControl historyControl;
    /**
     * true once the history state has been checked.
     */
    boolean historyChecked = false;
    /**
     * Created in createSearchView and replaced in onNewIntent, which first cancels the old
     * instance's request.
     */
    protected SuggestionManager suggestionManager;
    /**
     * Created in initializeViews; onNewIntent hands it to the replacement manager, so before
     * initialization that manager gets null.
     */
    private SearchFrameCallback dataListener;
    Animation animation = null;

    private Runnable pendingRunnable = null;

    /**
     * The floating search box.
     */
    public FloatSearchBoxLayout floatSearchBox = null;
    protected EditText searchInput;

    private PopupWindow suggestionPopup = null;

    /**
     * Dismissed in onResume and onPause, which also clear popupShowing.
     */
    private PopupWindow popupWindow;
    /**
     * Reported in the "ss" parameter together with suggestionsLoaded.
     */
    boolean searchReady;
    /**
     * true once a shortcut suggestion has been seen.
     */
    private boolean suggestionsLoaded;
    /**
     * flag to indicate if suggestion popup is shown or not.
     */
    private boolean popupShowing;
    /**
     * startSuggestionLoad interrupts the previous thread before a new one replaces it.
     */
    HistoryUpdateThread suggestionThread;
    /**
     * Inflated in createSearchView; initializeViews looks up the list and the empty view inside
     * it.
     */
    private View rootView;
    /**
     * Parent that the list and private layouts are inflated into.
     */
    private SearchActivityView searchActivityView;

    /**
     * The previous query.
     */
    String previousQuery = "";

    /**
     * The search category.
     */
    SearchCategoryControl.SearchableType searchableType;

    /**
     * Current query text.
     */
    protected String query;


    /**
     * Handler for posting UI updates.
     */
    protected Handler uiHandler;

    /**
     * Start time of the view creation, recorded in debug mode.
     */
    long startTime;

    /**
     * Constructor.
     *
     * @param activity Current Activity.
     * @param bundle   Arguments.
     */
    public BaseSearchFragment(final Activity activity, final Bundle bundle) {
        super(activity, bundle);
    }

    /**
     * A single shared instance, so removeCallbacks can drop a pending post before it is posted
     * again; this is how resetPendingUpdate debounces.
     */
    private final Runnable postUpdateRunnable = new SearchQueryRunnable(this);

    /**
     * Posted by startHistoryUpdate.
     */
    final Runnable initialLoadRunnable = new HistoryLoadRunnable(this);

    /**
     * Flag to indicate if we've initialized.
     */
    boolean initialized = false;

    private String extraQueryOne = null;
    private String extraQueryTwo = null;
    private String extraQueryThree = null;
    /**
     * Posted 1500 ms after createSearchView.
     */
    Runnable initializeRunnable = new RefreshSearchRunnable(this);
    Runnable suggestionUpdateRunnable = new SuggestionUpdateRunnable(this);

    /**
     * The field initializer runs during base-class construction, so the subclass's
     * createFloatBoxListener executes before the subclass's own field initializers and constructor
     * body.
     */
    final SearchRequestCallback floatBoxListener = createFloatBoxListener();

    /**
     * Attached to the search box in createSearchView, together with the editor action listener
     * below.
     */
    private final Dismissible dismissCallback = new SearchBoxCancelHandler(this);

    /**
     * Handed to the adapter in initializeViews.
     */
    private final View.OnClickListener clearHistoryClickListener = new ClearHistoryClickListener(this);
    private final TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    /**
     * Adjusts the text length within a valid range.
     */
    public static String truncate(final String input, final int maxLength) {
        // A null input passes through; "abcdef" with maxLength 4 gives "abcd", and a string
        // already within the limit is returned as is. A negative maxLength with a non-null input
        // makes substring throw.
        if (input != null && input.length() > maxLength) {
            return input.substring(0, maxLength);
        } else {
            return input;
        }
    }

    /**
     * Apply intent content.
     */
    private void applyIntentContext(final Context context, final Intent intent) {

    }

    /**
     * Inflate the search view which shows suggestions.
     */
    private void inflateSearchListView(final LayoutInflater inflater) {
        // attachToRoot is true, so the inflated list becomes part of rootView, where
        // initializeViews then finds it by id.
        inflater.inflate(ResourceUtils.getIdByName(getContext(), "layout", "searchsdk_search_list_view"),
                searchActivityView, true);
    }

    /**
     * Does nothing until initializeViews has set initialized. With history turned off, the
     * adapter's history section gets a null list first, then a fresh HistoryUpdateThread is
     * started for the query and category.
     */
    void startSuggestionLoad(final String query, final String cate) {
        if (initialized) {
            if (SearchHistorySettings.isNoHistory(getContext())) {
                // check the history state once
                if (!historyChecked) {
                    ensureHistoryLoaded();
                    historyChecked = true;
                }

                suggestionsAdapter.setSuggestions(null, SuggestionType.HISTORY, getQuery());
            }

            if (suggestionThread != null) {
                suggestionThread.interrupt();
            }
            suggestionThread = new HistoryUpdateThread(this, query, cate);
            suggestionThread.start();
        }
    }

    /**
     * Adds a 1-based position under "sa": a history item at adapter index 2 gives "kh_3", a search
     * item at index 0 gives "ks_1". A negative index adds nothing, and a null suggestion is
     * ignored.
     */
    private void putSuggestionPosition(final HashMap<String, String> map, final Suggestion suggestion) {
        if (suggestion != null) {
            int position;
            if (suggestion.isHistory()) {
                position = suggestionsAdapter.getHistoryIndex(suggestion);
                if (position >= 0) {
                    position++;
                    map.put("sa", "kh_" + position);
                }
            } else {
                position = suggestionsAdapter.getSearchIndex(suggestion);
                if (position >= 0) {
                    position++;
                    map.put("sa", "ks_" + position);
                }
            }
        }
    }

    /**
     * Mark the web suggestions is selected.
     */
    void markWebItemSelected(final List<Suggestion> list) {
        // Flags only the first suggestion whose source name is "web", then stops; every element
        // checked needs a non-null source name because equals is called on it.
        if (list != null) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                final Suggestion suggestion = list.get(i);
                if (suggestion.getSourceName().equals("web")) {
                    suggestion.setIsClickLongestChoose(true);
                    return;
                }
            }
        }
    }

    /**
     * Get search query from intent.
     */
    private String getQueryFromIntent(final Intent intent) {
        // The intent must be non-null here, even though getExtraQuery accepts null; either branch
        // returns "" rather than null when the extra is missing.
        if (TextUtils.equals(intent.getAction(), "com.baidu.searchbox.action.BAIDU_SEARCH")) {
            // 直接使用文本搜索的时候把搜索内容放在了key_value中带过来.
            String result = intent.getStringExtra("key_value");
            if (result == null) {
                result = "";
            }

            return result;
        } else {
            // 从框架打开搜索页的时候可能带过来一个extra_query参数.
            return getExtraQuery(intent);
        }
    }

    /**
     * Inflate the private view layout.
     */
    private void inflatePrivateView(final LayoutInflater inflater) {
        inflater.inflate(ResourceUtils.getIdByName(getContext(), "layout", "searchsdk_search_private_view"),
                searchActivityView, true);
    }

    /**
     * The static SearchManager.currentQuery is written only when a manager exists, so it changes
     * together with the manager's query.
     */
    void updateSuggestions(final String query) {
        if (debugEnabled) {
            Log.d("SearchActivity", "updateSuggestions : " + query);
        }
        // push the new query to the suggestion manager
        if (suggestionManager != null) {
            SearchManager.currentQuery = query;
            suggestionManager.setQuery(query);
        }
    }

    /**
     * Returns "" for a null intent or a missing "extra_key_query" extra, so callers never receive
     * null.
     */
    private String getExtraQuery(final Intent intent) {
        if (intent != null) {
            final String extraQueryStr = intent.getStringExtra("extra_key_query");
            if (extraQueryStr != null) {
                return extraQueryStr;
            }
        }

        return "";
    }

    /**
     * Routes a tapped suggestion by source and web type code. Web items with a manager may save
     * history, then either open the decoded "item_click" URL, call a phone number, run an
     * ActionSearchItem or launch a search. Non-web items only reset the adapter query and hide the
     * keyboard. A null source name reaches neither branch, so only onSearchUpdated runs.
     */
    private void handleItemClick(final Suggestion suggestion) {
        if (suggestion != null) {
            if (suggestion.getSourceName() != null && suggestion.getSourceName().equals("web")) {
                if (suggestionManager != null) {
                    // user has selected from web suggestions, so we want to
                    // remember this query as the chosen one
                    suggestionsAdapter.onQueryChanged(query);
                    // Codes 1002 and 1003 take this path; the casts below assume such suggestions
                    // are WebSuggestion instances.
                    if (1002 == suggestion.getWebSuggestionType()
                            || 1003 == suggestion.getWebSuggestionType()) {
                        // 应用搜索或者普通搜索，在搜索记录里添加
                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            SearchManager.saveSearchHistory(suggestion.getUserQuery(), getApplication());
                        }

                        // open the decoded click target
                        final String url = URLDecoder.decode(
                                ((WebSuggestion) suggestion).getParam("item_click"));
                        if (url != null && url.length() != 0) {
                            BrowserLauncher.launchSearch(getContext(), url, url);
                        }
                    } else if (1015 == suggestion.getWebSuggestionType()) {
                        // place a call to the suggested number

                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            SearchManager.saveSearchHistory(suggestion.getUserQuery(), getApplication());
                        }
                        final String tel = ((WebSuggestion) suggestion).getParam("phone_number");

                        // An invalid number returns here, so onSearchUpdated is skipped for this
                        // tap.
                        if (!Utility.isPhoneNumber(tel)) {
                            return;
                        }
                        final Uri telUri = Uri.parse("tel:" + tel);
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which needs the CALL_PHONE permission.
                        final Intent intent = new Intent(Intent.ACTION_CALL, telUri);
                        Utility.startActivitySafely(activity, intent);
                    } else if (10000 <= suggestion.getWebSuggestionType()
                            && 19999 >= suggestion.getWebSuggestionType()) {
                        if (!TextUtils.isEmpty(suggestion.getUserQuery())) {
                            SearchManager.saveSearchHistory(suggestion.getUserQuery(), getApplication());
                        }

                        ((ActionSearchItem) suggestion).performAction(getContext());
                    } else {
                        // The map gets "ss" and "rq" from addExtraParams, then "sa" for the item's
                        // position, and is passed to SearchManager.startSearch with the query.
                        final HashMap<String, String> map = new HashMap<String, String>();
                        addExtraParams(map);
                        putSuggestionPosition(map, suggestion);

                        launchSearch(suggestion.getUserQuery(), map);
                    }
                }
            } else if (suggestion.getSourceName() != null && !suggestion.getSourceName().equals("web")) {
                suggestionsAdapter.onQueryChanged(query);
                Utility.hideSoftInput(getContext(), searchInput);
            }
            // Runs for every non-null suggestion except a rejected phone number; in the
            // plain-search branch, launchSearch also calls it when the query is non-empty, so it
            // can run twice.
            onSearchUpdated();
        }
    }

    final void updateSearchReadyState() {

        // Once any shortcut suggestion is seen the flag stays true until createSearchView or
        // onNewIntent resets it; suggestionManager must be non-null while the flag is false.
        if (!suggestionsLoaded) {
            final List<Suggestion> list = suggestionManager.getSuggestions();
            if (list != null) {
                for (final Suggestion suggestion : list) {
                    if (suggestion.isShortcut()) {
                        suggestionsLoaded = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Posts a delayed update to the UI handler.
     */
    private void scheduleDelayedUpdate() {


        // A new runnable is posted on each call, so earlier posts are not cancelled and each one
        // runs.
        uiHandler.postDelayed(new SearchTextRunnable(this), 100L);
    }

    final void ensureHistoryLoaded() {

        if (!SearchHistorySettings.isNoHistory(getApplication())) {
        }
    }

    final void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    final void resetPendingUpdate() {
        uiHandler.removeCallbacks(postUpdateRunnable);
        // Debounce: a call removes the pending refresh and posts it again 100 ms out, so typing
        // "a", "b", "c" less than 100 ms apart leads to one run 100 ms after "c".
        uiHandler.postDelayed(postUpdateRunnable, MIN_SUGGESTION_POST_INTERVAL);
    }

    /**
     * Creates the search view.
     */
    public View createSearchView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
        if (debugEnabled) {
            startTime = SystemClock.uptimeMillis();
        }
        if (traceEnabled) {
            Debug.startMethodTracing("Search");
        }

        // Suggestion handler.
        uiHandler = new SearchFrameHandler(this);
        getIntent();

        // attachToRoot is false, so the caller adds the returned view to the container.
        rootView = inflater.inflate(ResourceUtils.getIdByName(getContext(), "layout", "searchsdk_search"), container, false);
        searchActivityView = (SearchActivityView) rootView
                .findViewById(ResourceUtils.getIdByName(getContext(), "id", "search_root_id"));
        floatSearchBox = (FloatSearchBoxLayout) rootView.findViewById(ResourceUtils.getIdByName(getContext(), "id", "float_MainRoot"));
        // Search starts disabled with no clear button.
        floatSearchBox.setSearchEnabled(false);
        floatSearchBox.hideClearButton();
        floatSearchBox.setListener(floatBoxListener);
        floatSearchBox.setCallback(dismissCallback);
        floatSearchBox.setEditorActionListener(editorActionListener);
        floatSearchBox.findViewById(ResourceUtils.getIdByName(getContext(), "id", "logo")).setVisibility(View.VISIBLE);

        searchInput = (EditText) floatSearchBox.findViewById(ResourceUtils.getIdByName(getContext(), "id", "SearchTextInput"));
        // The watcher is attached before the setText below, so the intent's initial query also
        // goes through it.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.requestFocus();

        floatSearchBox.updateActionButton();
        suggestionsAdapter = new SuggestionsAdapter(activity, inflater);
        suggestionsAdapter.setHandler(uiHandler);

        searchableType = SearchCategoryControl.SearchableType.fromContext(activity);

        // Built with the activity here; onNewIntent builds its replacement with the application
        // context.
        suggestionManager = new SuggestionManager(activity);
        searchReady = false;
        suggestionsLoaded = false;

        // Only a fresh creation takes the query from the intent; a restored instance keeps
        // whatever text the input already has.
        if (savedInstanceState == null) {
            String query = getQueryFromIntent(getIntent());
            if (query == null) {
                query = "";
            }
            searchInput.setText(query);
            // Puts the cursor after the last character.
            searchInput.setSelection(searchInput.getText().length());
        }
        uiHandler.postDelayed(initializeRunnable, 1500);

        return rootView;
    }

    /**
     * Override to handle when search result is updated.
     */
    public abstract void onSearchUpdated();

    /** {@super BaseFragment#onCreate(android.os.Bundle)} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** {@super BaseFragment#onNewIntent(android.content.Intent)} */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // An intent relaunched from recents is ignored: the stored intent, the input and the
        // manager all stay as they were.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            // launched from history, nothing to do
        } else {
            // Stored so that later getIntent calls, in onResume and initializeViews, see the new
            // intent.
            activity.setIntent(intent);

            final String queryString = getQueryFromIntent(intent);

            Utility.setEditTextContent(searchInput, queryString);

            if (suggestionManager != null) {
                // Cancelled before replacement so the old manager's pending request is dropped.
                suggestionManager.cancelRequest();
            }

            query = queryString;
            suggestionManager = new SuggestionManager(getApplication());

            // The new manager has produced nothing yet, so both "ss" inputs start again from
            // false.
            searchReady = false;
            suggestionsLoaded = false;

            if (suggestionManager != null) {
                suggestionsAdapter.setSuggestions(suggestionManager.getSuggestions(),
                        SuggestionType.NORMAL, getQuery());
                suggestionManager.setListener(dataListener);
                updateSearchReadyState();
            }

            suggestionsAdapter.setSearchableType(searchableType);
            suggestionsAdapter.setQuery(query);
            suggestionsAdapter.setDataProvider(new DefaultSuggestionSource());
            // Does nothing if the views have not been initialized yet.
            startSuggestionLoad(query, SearchManager.getCategoryName(searchableType));

            // A non-empty query refreshes at once with post rather than postDelayed, after
            // dropping any refresh that is already waiting.
            if (!TextUtils.isEmpty(query)) {
                uiHandler.removeCallbacks(postUpdateRunnable);
                uiHandler.post(postUpdateRunnable);
            }
            applyIntentContext(getApplication(), intent);
        }
    }

    /*
     * @see
     * com.baidu.searchsdk.ui.SuggestionItemListener#onItemClick(com.baidu.searchsdk.search.database
     * .Suggestion
     */
    @Override
    public void onItemClick(final Suggestion suggestion) {
        if (suggestion != null) {
            // hide the keyboard before handling the click
            Utility.hideSoftInput(getContext(), searchInput);
            handleItemClick(suggestion);
        }
    }

    /**
     * Post content to UI thread.
     *
     * @param runnable Runnable.
     */
    protected void postToUiThread(final Runnable runnable) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise; nothing runs without an activity.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Set the input query.
     *
     * @param newQuery Query
     */
    protected void setQuery(final String newQuery) {
        // A null query becomes "", and previousQuery keeps the value it replaces.
        final String query = (newQuery == null) ? "" : newQuery;
        previousQuery = this.query;
        this.query = query;

        // The adapter is told only on the change from empty to non-empty: "" to "a" notifies it,
        // "a" to "ab" does not.
        if (TextUtils.isEmpty(previousQuery) && !TextUtils.isEmpty(this.query)) {
            suggestionsAdapter.onQueryChanged(previousQuery);
        }

        if (suggestionsAdapter != null) {
            suggestionsAdapter.setQuery(query);
        }
    }

    /**
     * Launch searching.
     *
     * @param query     Query string.
     * @param extraInfo Extra search string.
     */
    protected void launchSearch(final String query, final HashMap<String, String> extraInfo) {
        // A null or empty query launches nothing; the non-null extra queries are passed in the
        // order one, two, three.
        if (!TextUtils.isEmpty(query)) {
            final ArrayList<String> extraQueryList = new ArrayList<String>();
            if (extraQueryOne != null) {
                extraQueryList.add(extraQueryOne);
            }
            if (extraQueryTwo != null) {
                extraQueryList.add(extraQueryTwo);
            }
            if (extraQueryThree != null) {
                extraQueryList.add(extraQueryThree);
            }

            SearchManager.startSearch(getContext(), query, null, false, extraQueryList, extraInfo);
            onSearchUpdated();
        }
    }

    /**
     * Add extra parameters.
     *
     * @param params Extra parameters.
     */
    protected void addExtraParams(final HashMap<String, String> params) {

        // "ss" is two digits, suggestionsLoaded then searchReady: loaded but not ready gives "10",
        // and the key is left out when both are false.
        if (searchReady || suggestionsLoaded) {
            params.put("ss", (suggestionsLoaded ? "1" : "0") + (searchReady ? "1" : "0"));
        }

        if (!TextUtils.isEmpty(query)) {
            try {
                // Truncated to 128 characters before encoding, so an encoded value can be longer
                // than 128; "a b" becomes "a+b". UTF-8 is a charset every Java runtime must
                // support, so the catch is not reached.
                params.put("rq", URLEncoder.encode(truncate(query, 128), "UTF-8"));
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

    }

    /*
     * @see
     * com.baidu.searchsdk.ui.SuggestionItemListener#onItemAction(com.baidu.searchsdk.search.database
     * .Suggestion)
     */
    @Override
    public void onItemAction(final Suggestion suggestion) {

        // Titled suggestions open the browser with the display title as both arguments; any other
        // suggestion fills the input with its text1, which must be non-null, and puts the cursor
        // at the end.
        if (suggestion != null) {
            if (suggestion instanceof TitledSuggestion) {
                final TitledSuggestion titleSuggestion = (TitledSuggestion) suggestion;
                BrowserLauncher.launchSearch(getContext(), titleSuggestion.getDisplayTitle(),
                        titleSuggestion.getDisplayTitle());
            } else {
                Utility.setEditTextContent(searchInput, suggestion.getText1());
                searchInput.setSelection(suggestion.getText1().length());
            }
        }
    }

    public abstract boolean shouldShowHistory();

    public abstract SearchRequestCallback createFloatBoxListener();

    /**
     * Setup the views.
     */
    protected void initializeViews() {

        // Guarded by initialized, so repeated calls through ensureInitialized do nothing after the
        // first.
        if (!initialized) {
            final LayoutInflater inflater = LayoutInflater.from(activity);

            // Both layouts are inflated into searchActivityView before the id lookups below, which
            // depend on them.
            inflateSearchListView(inflater);
            inflatePrivateView(inflater);

            searchableType = SearchCategoryControl.SearchableType.fromContext(activity);

            suggestionsAdapter.setSearchableType(searchableType);
            suggestionsAdapter.setDataProvider(new DefaultSuggestionSource());
            suggestionsAdapter.setItemListener(this);
            suggestionsAdapter.setClearHistoryListener(clearHistoryClickListener);
            suggestionsAdapter.setMoreClickListener(new NoOpClickListener(this));

            // The manager's current list is shown as NORMAL suggestions, and the shortcut check
            // runs on it.
            if (suggestionManager != null) {
                suggestionsAdapter.setSuggestions(suggestionManager.getSuggestions(),
                        SuggestionType.NORMAL, getQuery());
                updateSearchReadyState();
            }

            dataListener = new SearchFrameCallback(this);
            if (suggestionManager != null) {
                suggestionManager.setListener(dataListener);
            }

            suggestionList = (ListView) rootView.findViewById(ResourceUtils.getIdByName(getContext(), "id", "search_suggestion_list"));
            final View empty = rootView.findViewById(ResourceUtils.getIdByName(getContext(), "id", "empty_view"));
            // The ListView shows the empty view while the adapter has no items.
            suggestionList.setEmptyView(empty);
            suggestionList.setAdapter(suggestionsAdapter);
            suggestionList.setItemsCanFocus(true);
            suggestionList.setDivider(null);
            suggestionList.setOnScrollListener(new SuggestionScrollListener(this));

            historyControl = HistoryControl.getInstance(activity);

            // With a starting query the manager is activated and a debounced refresh is scheduled;
            // suggestionManager must be non-null on this path.
            if (!TextUtils.isEmpty(getQuery())) {

                suggestionManager.markActive();
                suggestionManager.enableSuggestions();

                resetPendingUpdate();
            }

            applyIntentContext(activity.getApplicationContext(), getIntent());

            // Writes the current time to "tip_time" only when history is off and more than 24
            // hours have passed since the stored time; for example, 25 hours after the last write
            // it updates, and 23 hours after it does not. A missing value reads as 0, so the first
            // check passes.
            final SharedPreferences notePref = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
            final Long tipsTime = notePref.getLong("tip_time", 0);
            final Long currentTime = System.currentTimeMillis();
            final Long oneDayTime = (long) 24 * 60 * 60 * 1000;
            if (currentTime - tipsTime - oneDayTime > 0 && SearchHistorySettings.isNoHistory(activity)) {
                notePref.edit().putLong("tip_time", currentTime).commit();
            }

            // Set last, so startSuggestionLoad stays a no-op until all the wiring above is done.
            initialized = true;
        }
    }

    /** {@super BaseFragment#onResume()} */
    @Override
    public void onResume() {
        super.onResume();
        // The background and full adapter mode are applied again on every resume.
        searchActivityView
                .setBackgroundResource(ResourceUtils.getIdByName(getContext(), "drawable", "search_bg_normal_color"));
        suggestionsAdapter.setSimpleMode(false);
        floatSearchBox.onNewIntent(getIntent());
        searchInput.setSelection(searchInput.getText().length());

        // Any open popup is closed so it does not stay showing across a resume.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupShowing = false;
        }

        // Prefetching and the delayed text update run only after initialization and before the
        // history check has been done.
        if (initialized && !historyChecked) {

            SearchDataPrefetcher.prefetch();

            scheduleDelayedUpdate();
        }
    }

    /** {@super BaseFragment#onStart()} */
    @Override
    public void onStart() {
        super.onStart();
    }

    /** {@super BaseFragment#onPause()} */
    @Override
    public void onPause() {
        super.onPause();

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupShowing = false;
        }
    }

    /** {@super BaseFragment#onStop()} */
    @Override
    public void onStop() {
        super.onStop();
        // Any pending request is cancelled and the keyboard hidden when the fragment is no longer
        // visible.
        if (suggestionManager != null) {
            suggestionManager.cancelRequest();
        }
        Utility.hideSoftInput(activity, searchInput);
    }

    protected String getQuery() {
        return query;
    }

    public void ensureInitialized() {
        initializeViews();
    }

    /**
     * Loads the history for the current query.
     */
    final void startHistoryUpdate() {
        // Posting the shared runnable twice queues two runs; post does not remove earlier ones.
        uiHandler.post(initialLoadRunnable);
    }

    public void scheduleInitialLoad() {
        // Posts a new ShowKeyboardRunnable, so uiHandler must already exist from createSearchView.
        uiHandler.post(new ShowKeyboardRunnable(this));
    }

    public boolean isPopupShowing() {
        return popupShowing;
    }

    protected Application getApplication() {
        // Returns null without an activity, whereas getContext below returns the activity itself.
        return activity != null ? activity.getApplication() : null;
    }

    protected Context getContext() {
        return activity;
    }
}
