/*
 * List adapter for the search suggestion dropdown. setSuggestions takes history or normal results
 * for a query and copies them into historyList or normalList. updateResults then has the
 * SuggestionSource merge both into a new list, which is handed to a SuggestionsUpdateTask on the
 * UI thread. getView reads allItems. Ordinary rows go through bindItemView, which picks the icon,
 * title and description by source and web suggestion type. Placeholder rows get a touch-consuming
 * listener, and an empty query appends one clear-history row. Row backgrounds depend on
 * neighbouring placeholders, and setSimpleMode must run before binding because it supplies the
 * drawable and color ids.
 */
package com.baidu.searchsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.search.database.PlaceholderSuggestion;
import com.baidu.searchsdk.search.database.SearchCategoryControl.SearchableType;
import com.baidu.searchsdk.search.database.Suggestion;
import com.baidu.searchsdk.search.database.TitledSuggestion;
import com.baidu.searchsdk.search.database.WebSuggestion;
import com.baidu.searchsdk.utility.Utility;
import com.baidu.searchsdk.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsAdapter extends BaseListAdapter {
    /**
     * Drawable and color resource ids used while binding rows; all stay 0 until setSimpleMode
     * looks them up by name.
     */
    private int bottomBackground, onlyOneBackground, listBackground, normalItemBackground, addIcon, topBackground;
    private int middleBackground, descriptionColor, titleColor;

    /**
     * This class contains the two types of Suggestions we present to the user.
     */
    public enum SuggestionType {
        HISTORY, NORMAL
    }

    private static final boolean DEBUG = SearchConfig.DEBUG;
    private static final String TAG = SuggestionsAdapter.class.getSimpleName();

    private final LayoutInflater inflater;
    /**
     * One instance of each listener serves every row; each finds its Suggestion through the tag
     * set on the clicked view.
     */
    private final SuggestionClickListener textClickListener = new SuggestionClickListener(
            this);
    private final SuggestionItemClickListener iconClickListener = new SuggestionItemClickListener(
            this);

    // Root data structures
    private final List normalList;
    /**
     * Per-type inputs for dataProvider.load; getView never indexes them directly.
     */
    private final List historyList;
    private SuggestionSource dataProvider;
    /**
     * The merged rows actually displayed; getCount, getItemViewType, the binders, the background
     * logic and both index lookups all read this list.
     */
    final List allItems;

    // The current query
    private String query = "";
    /**
     * Package-visible so SuggestionItemClickListener can check it and forward non-app items to it.
     */
    SuggestionItemListener itemListener;
    private View.OnClickListener clearHistoryListener;
    private View.OnClickListener moreClickListener;
    private SearchableType searchableType;
    private Handler handler;
    /**
     * getCount() as of the last notifyDataSetChanged, compared in setQuery to decide whether a
     * refresh is needed.
     */
    private int lastCount;
    Context context = null;
    private boolean normalLoaded = false;
    private boolean historyLoaded = false;
    private boolean simpleMode = false;

    /**
     * The context must be an Activity, because updateResults casts it to run work on the UI
     * thread.
     */
    public SuggestionsAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        normalList = new ArrayList();
        historyList = new ArrayList();
        allItems = new ArrayList();
        Utility.initDisplayMetrics(context);
    }

    /**
     * Rebuilds the whole dataset from the normal and history lists and
     * publishes it on the UI thread.
     */
    private void updateResults() {
        // Merged rows go into a new list, and allItems is not touched here; with no dataProvider
        // the posted list is empty.
        List newList = new ArrayList();
        if (dataProvider != null) {
            // The provider gets the query before load, and load receives both source lists to
            // merge into newList.
            dataProvider.setQuery(query);
            dataProvider.load(context, newList, normalList, historyList);
        }
        ((Activity) context).runOnUiThread(new SuggestionsUpdateTask(this,
                newList));
    }

    /**
     * Called by the icon click and auto-download dialog listeners for app items; the body is empty
     * in this class.
     */
    public void onItemAction(Context context, Suggestion suggestion) {
    }

    private void setItemTouchListener(final int position, View view) {
        // Placeholder rows get a ConsumeTouchListener tied to this adapter.
        view.setOnTouchListener(new ConsumeTouchListener(this));
    }

    /**
     * Bind the View we're going to return on getView.
     */
    private void bindItemView(int position, View view, ViewGroup parent) {
        TextView title = (TextView) view.findViewById(ResourceUtils.getResourceId(context,
                "id", "suggestion_item_title"));
        TextView description = (TextView) view.findViewById(ResourceUtils
                .getResourceId(context, "id", "suggestion_item_description"));
        ImageView textClickView = (ImageView) view
                .findViewById(ResourceUtils.getResourceId(context, "id",
                        "suggestion_item_icon2"));
        View splitView = view.findViewById(ResourceUtils.getResourceId(context, "id",
                "suggestion_item_vertical_line"));
        ImageView addImageView = (ImageView) view.findViewById(ResourceUtils
                .getResourceId(context, "id", "suggestion_item_icon3"));
        View suggestion_icon_area = view.findViewById(ResourceUtils.getResourceId(context,
                "id", "suggestion_item_right_icon_area"));
        NetImageView imageView = (NetImageView) view.findViewById(ResourceUtils
                .getResourceId(context, "id", "suggestion_item_icon1"));
        ImageView officialImage = (ImageView) view.findViewById(ResourceUtils
                .getResourceId(context, "id", "suggestion_item_official_img"));
        // The position is always below allItems.size() here, because getItemViewType sends the
        // extra trailing row to the clear-history binder.
        Suggestion item = (Suggestion) allItems.get(position);
        View container = view.findViewById(ResourceUtils.getResourceId(context, "id",
                "suggestion_item_layout"));
        View texts = view.findViewById(ResourceUtils.getResourceId(context, "id",
                "suggstion_item_texts"));
        // 在展现items 的时候设置的rank值
        item.rank = position;
        // The texts area may be missing from the layout; when present, it carries the item as its
        // tag for the shared text click listener.
        if (null != texts) {
            texts.setTag(item);
            texts.setOnClickListener(textClickListener);
            texts.setBackgroundResource(listBackground);
        }
        suggestion_icon_area.setBackgroundResource(normalItemBackground);
        // by default title is always visible
        title.setVisibility(View.VISIBLE);
        // Rows are recycled through convertView, so every optional part is reset here. Clearing
        // the title matters because the title rules below keep only text set during this bind.
        title.setText(null);
        textClickView.setVisibility(View.GONE);
        splitView.setVisibility(View.GONE);
        addImageView.setVisibility(View.GONE);
        officialImage.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);

        // The old background is cleared here; applyItemBackground sets the real one at the end.
        container.setBackgroundResource(0);
        // Local items skip the icon and text selection below; their title still comes from the
        // title rules after this block.
        if (!item.isLocal()) {
            // Web suggestion types 10000 to 19999 show the suggestion's own icon2 drawable with
            // text1 and, when present, text2.
            if (TextUtils.equals(item.getSourceName(), "web")
                    && item.getWebSuggestionType() >= 10000
                    && item.getWebSuggestionType() <= 19999) {
                imageView.setImageDrawable(item.getIcon2Drawable());
                if (item.getText1() != null) {
                    title.setText(item.getText1());
                }
                if (item.getText2() != null) {
                    description.setText(item.getText2());
                    description.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(item.getSourceName(), "web")
                    && item.getWebSuggestionType() >= 1000
                    && item.getWebSuggestionType() <= 9999) {
                // Types 1000 to 9999 are matched by exact code; any code in that range without a
                // case uses the keyword icon in the default branch.
                switch (item.getWebSuggestionType()) {
                    case 1001:
                        imageView.setImageUrl(item.getIcon1(), 300L,
                                true, imageView.getWidth(), imageView.getHeight());
                        imageView.startLoad();
                        title.setText(item.getText1());
                        description.setText(item.getText2());
                        description.setVisibility(View.VISIBLE);
                        break;
                    case 1002:
                        // The airline icon is a 27 dp square; at density 2.0 that is 54 by 54
                        // pixels.
                        int airlineIconWidth = (int) (Utility.getDensity() * 27.0F);
                        imageView.setImageUrl(item.getIcon1(), 300L,
                                true, imageView.getWidth(), imageView.getHeight());
                        imageView.setImageSize(airlineIconWidth, airlineIconWidth);
                        imageView.startLoad();
                        title.setText(item.getText1());
                        description.setText(item.getText2());
                        description.setVisibility(View.VISIBLE);

                        break;
                    case 1003:
                        imageView.setImageUrl(item.getIcon1(), 300L,
                                true, imageView.getWidth(), imageView.getHeight());
                        imageView.startLoad();
                        title.setText(item.getText1());
                        description.setText(item.getText2());
                        description.setVisibility(View.VISIBLE);
                        // The official badge is shown only when the official_version parameter
                        // equals 1.
                        int officialVersion = ((WebSuggestion) item)
                                .getIntParam("official_version");
                        if (1 == officialVersion) {
                            officialImage.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1004:
                        String red_ball = ((WebSuggestion) item)
                                .getParam("red_ball");
                        String blue_ball = ((WebSuggestion) item)
                                .getParam("blue_ball");
                        // The two ball strings are joined by two spaces and coloured separately.
                        // With red_ball "01 02" and blue_ball "07", the text "01 02  07" has 9
                        // characters; red covers 0 to 5 and blue covers 7 to 9.
                        String show_content2 = red_ball + "  " + blue_ball;
                        SpannableString spanStringText = new SpannableString(
                                show_content2);
                        ForegroundColorSpan span1 = new ForegroundColorSpan(
                                context.getResources()
                                        .getColor(
                                                ResourceUtils
                                                        .getResourceId(
                                                                context,
                                                                "color",
                                                                "searchsdk_suggestion_item_red_ball_color")));
                        ForegroundColorSpan span2 = new ForegroundColorSpan(
                                context.getResources()
                                        .getColor(
                                                ResourceUtils
                                                        .getResourceId(
                                                                context,
                                                                "color",
                                                                "searchsdk_suggestion_item_blue_ball_color")));
                        spanStringText.setSpan(span1, 0, red_ball.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The blue span is measured back from the end, so it covers exactly the
                        // blue_ball characters.
                        spanStringText.setSpan(span2, show_content2.length()
                                        - blue_ball.length(),
                                show_content2.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title.setText(spanStringText);
                        // text1 and text2 are concatenated with no separator between them.
                        description.setText(item.getText1()
                                + item.getText2());
                        description.setVisibility(View.VISIBLE);
                        imageView.setImageResource(ResourceUtils.getResourceId(context,
                                "drawable",
                                "searchsdk_searchbox_sug_keywords_selector"));
                        break;
                    case 1010:
                        imageView
                                .setImageResource(ResourceUtils
                                        .getResourceId(context, "drawable",
                                                "searchsdk_searchbox_sug_keywords_selector"));
                        title.setText(item.getText1());
                        break;
                    case 1015:
                        // The title is the phone_number parameter plus a space and text1, with the
                        // text1 part shrunk to the description's text size. With phone "123" and
                        // text1 "abc", the whole text is 7 characters and the smaller span runs
                        // from 3 to 7.
                        String text = ((WebSuggestion) item)
                                .getParam("phone_number");
                        imageView.setImageDrawable(item.getIcon2Drawable());
                        String shortText = " " + item.getText1();
                        if (!TextUtils.isEmpty(item.getText1())) {
                            String wholeText = text + shortText;
                            SpannableString s = new SpannableString(wholeText);
                            s.setSpan(new AbsoluteSizeSpan(
                                            (int) description.getTextSize()),
                                    wholeText.length() - shortText.length(),
                                    wholeText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            title.setText(s);
                        } else {
                            // Without text1, the title is the phone number alone.
                            title.setText(text);
                        }
                        if (!TextUtils.isEmpty(item.getText2())) {
                            description.setText(item.getText2());
                            description.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        imageView
                                .setImageResource(ResourceUtils
                                        .getResourceId(context, "drawable",
                                                "searchsdk_searchbox_sug_keywords_selector"));
                        if (item.getText1() != null) {
                            title.setText(item.getText1());
                        }
                        if (item.getText2() != null) {
                            description.setText(item.getText2());
                            description.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                if (textClickView.getVisibility() == View.VISIBLE) {
                    textClickView.setTag(item);
                    textClickView.setOnClickListener(iconClickListener);
                }
            } else {
                // Other non-local sources show the add icon, wired to the shared icon click
                // listener. History items get the history icon, and everything else gets the
                // keyword icon.
                textClickView.setVisibility(View.VISIBLE);
                textClickView.setTag(item);
                textClickView.setOnClickListener(iconClickListener);
                textClickView.setImageResource(addIcon);
                if (item.isHistory()) {
                    imageView.setImageResource(ResourceUtils.getResourceId(context,
                            "drawable", "searchsdk_searchbox_sug_history_selector"));
                } else {
                    imageView
                            .setImageResource(ResourceUtils
                                    .getResourceId(context, "drawable",
                                            "searchsdk_searchbox_sug_keywords_selector"));
                }
            }
        }
        // 判断title的内容是否需要替换
        int wltype = item.getWebSuggestionType();
        // For web items with a nonzero type, an empty text1 leaves the title as set above. The
        // exception is type 1, which must be a TitledSuggestion and shows its display title. A
        // non-empty text1 fills the title only if nothing was set earlier, so the spans from types
        // 1004 and 1015 survive. For every other item, the title is simply text1.
        if (TextUtils.equals("web", item.getSourceName())
                && wltype != 0) {
            String text1 = item.getText1();
            if (TextUtils.isEmpty(text1)) {
                if (wltype == 1) {
                    title.setText(((TitledSuggestion) item).getDisplayTitle());
                }
            } else {
                // keep a title that was already set above
                if (TextUtils.isEmpty(title.getText()))
                    title.setText(text1);

            }
        } else {
            title.setText(item.getText1());
        }

        // The background depends on the row's position and its neighbours, so it is applied after
        // the content is bound.
        applyItemBackground(container, position);

        if (textClickView.getVisibility() == View.VISIBLE) {
            textClickView.setBackgroundResource(listBackground);
        }
        if (addImageView.getVisibility() == View.VISIBLE) {
            addImageView.setBackgroundResource(listBackground);
        }
        // setBackgroundResource can replace a view's padding with the drawable's own, so the
        // vertical padding is saved first and restored after.
        if (splitView.getVisibility() == View.VISIBLE) {
            int tmpTop = splitView.getPaddingTop();
            int tmpBottom = splitView.getPaddingBottom();
            splitView.setBackgroundResource(normalItemBackground);
            splitView.setPadding(splitView.getPaddingLeft(), tmpTop,
                    splitView.getPaddingRight(), tmpBottom);
        }

        // The right-hand icon area is shown only while at least one of its two icons is visible.
        if (textClickView.getVisibility() == View.VISIBLE
                || addImageView.getVisibility() == View.VISIBLE) {
            suggestion_icon_area.setVisibility(View.VISIBLE);
        } else {
            suggestion_icon_area.setVisibility(View.GONE);
        }

        // Both color ids come from setSimpleMode; before that call they are 0 and cannot be
        // resolved.
        title.setTextColor(context.getResources().getColorStateList(
                titleColor));
        description.setTextColor(context.getResources().getColorStateList(
                descriptionColor));
    }

    private void bindClearHistoryView(View view) {
        TextView clearHistoryView = (TextView) view.findViewById(ResourceUtils
                .getResourceId(context, "id", "suggestion_clear_history"));
        View clearHistoryLayout = view.findViewById(ResourceUtils.getResourceId(context,
                "id", "clear_history_relativelayout"));
        clearHistoryView.setOnClickListener(clearHistoryListener);
        // The clear action is disabled while there is no history to clear.
        if (historyList == null || historyList.size() == 0) {
            clearHistoryView.setEnabled(false);
        } else {
            clearHistoryView.setEnabled(true);
        }
        // The clear row comes after all items. When the list is empty it stands alone with the
        // single-item background; otherwise it closes the group with the bottom background.
        clearHistoryLayout.setBackgroundResource(allItems.size() == 0 ? onlyOneBackground
                : bottomBackground);
        clearHistoryView.setBackgroundResource(listBackground);
        clearHistoryView.setTextColor(context.getResources()
                .getColorStateList(titleColor));
    }

    /**
     * Set the background to be one of the top, bottom, middle or only one item
     * background
     */
    private void applyItemBackground(View view, int position) {
        Suggestion item = (Suggestion) allItems.get(position);
        int size = allItems.size();
        // With an empty query, the first row is top and every later row is middle; the trailing
        // clear-history row supplies the bottom.
        if (TextUtils.isEmpty(query)) {
            view.setBackgroundResource(position == 0 ? topBackground
                    : ((position != 0) ? middleBackground : 0));
        } else {
            // With a query, placeholders split rows into groups by checking each neighbour. A row
            // with ordinary rows on both sides is middle, with only a next one is top, with only a
            // previous one is bottom, and with neither is single. For [A, B, placeholder], A is
            // top and B is bottom.
            view.setBackgroundResource(((position - 1 >= 0 && !isSpecialItem(position - 1))
                    || (position + 1 < size && !isSpecialItem(position + 1))) ? ((position + 1 < size && !isSpecialItem(position + 1)) ? ((position - 1 >= 0 && !isSpecialItem(position - 1)) ? middleBackground
                    : topBackground)
                    : bottomBackground)
                    : onlyOneBackground);
        }

    }

    private void setNormalSuggestions(List suggestions) {
        // Passing null just empties the list; every element must be a Suggestion, or the loop's
        // cast fails.
        normalList.clear();
        if (suggestions != null) {
            for (Suggestion suggestion : (List<Suggestion>) suggestions) {
                normalList.add(suggestion);
            }
        }
        updateResults();
    }

    private boolean isSpecialItem(int position) {
        // The position must be within allItems.
        return allItems.get(position) instanceof PlaceholderSuggestion;
    }

    private void setHistorySuggestions(List suggestions) {
        // Same copy-then-rebuild behavior as the normal list, applied to history.
        historyList.clear();
        if (suggestions != null) {
            for (Suggestion suggestion : (List<Suggestion>) suggestions) {
                historyList.add(suggestion);
            }
        }
        updateResults();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setClearHistoryListener(
            View.OnClickListener clearHistoryListener) {
        this.clearHistoryListener = clearHistoryListener;
    }

    public void setSearchableType(SearchableType searchableType) {
        this.searchableType = searchableType;
    }

    public void setDataProvider(SuggestionSource dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setItemListener(SuggestionItemListener listener) {
        this.itemListener = listener;
    }

    public void setQuery(String q) {
        query = q;
        // getCount depends on whether the query is empty, so only switching between empty and
        // non-empty triggers a refresh. With 5 items, an empty query gave a lastCount of 6;
        // setting "a" makes getCount 5, so the list is notified.
        if (lastCount != getCount()) {
            notifyDataSetChanged();
        }
    }

    /**
     * This is the entry point for setting the suggestions we want to display to
     * the user
     */
    public synchronized void setSuggestions(List suggestions,
                                            SuggestionType type, String sentQuery) {
        // A null query is treated as empty, so the equals check below can never see null.
        if (sentQuery == null) {
            sentQuery = "";
        }
        // A new query resets both loaded flags before the incoming list is stored.
        if (!query.equals(sentQuery)) {
            query = sentQuery;
            normalLoaded = false;
            historyLoaded = false;
        }
        // A null type stores nothing and triggers no rebuild.
        if (type == SuggestionType.HISTORY)
            setHistorySuggestions(suggestions);
        else if (type == SuggestionType.NORMAL)
            setNormalSuggestions(suggestions);
    }

    public void setSimpleMode(boolean isSimple) {
        // Looks up every drawable and color id used by the binders by name through ResourceUtils.
        // This must happen before the first getView.
        simpleMode = isSimple;
        bottomBackground = ResourceUtils.getResourceId(context, "drawable",
                "searchsdk_suggestion_item_bottom_selector");
        onlyOneBackground = ResourceUtils.getResourceId(context, "drawable",
                "searchsdk_suggestion_item_only_one_selector");
        listBackground = ResourceUtils
                .getResourceId(context, "drawable",
                        "searchsdk_suggestion_list_selector_simple_bg");
        normalItemBackground = ResourceUtils
                .getResourceId(context, "drawable",
                        "searchsdk_search_sug_bg_simple_normal");
        addIcon = ResourceUtils.getResourceId(context, "drawable",
                "searchsdk_searchbox_sug_add_selector");
        topBackground = ResourceUtils
                .getResourceId(context, "drawable",
                        "searchsdk_suggestion_item_top_selector");
        middleBackground = ResourceUtils.getResourceId(context, "drawable",
                "searchsdk_suggestion_item_middle_normal_selector");
        descriptionColor = ResourceUtils.getResourceId(context, "color",
                "searchsdk_suggestion_item_description_color");
        titleColor = ResourceUtils.getResourceId(context, "color",
                "searchsdk_suggestion_item_tile_color");
    }

    public int getHistoryIndex(Suggestion item) {
        // Returns the item's rank among history rows only, matched by user query, or -1 when it is
        // not a history item or no row matches. For rows [web, history "a", web, history "b"], an
        // item with query "b" gives 1.
        if (item == null || !item.isHistory()) {
            return -1;
        }
        int match = -1;
        boolean isInList = false;
        int count = allItems.size();
        for (int i = 0; i < count; i++) {
            Suggestion s = (Suggestion) allItems.get(i);
            if (!s.isHistory()) {
                continue;
            }
            match++;

            if (TextUtils.equals(s.getUserQuery(), item.getUserQuery())) {
                isInList = true;
                break;
            }
        }
        if (!isInList) {
            return -1;
        }
        return match;
    }

    public int getSearchIndex(Suggestion item) {
        // Works like getHistoryIndex but counts only shortcut rows; the first shortcut row with an
        // equal user query decides the result.
        if (item == null || !item.isShortcut()) {
            return -1;
        }
        int match = -1;
        boolean isInList = false;
        int count = allItems.size();
        for (int i = 0; i < count; i++) {
            Suggestion s = (Suggestion) allItems.get(i);
            if (!s.isShortcut()) {
                continue;
            }
            match++;

            if (TextUtils.equals(s.getUserQuery(), item.getUserQuery())) {
                isInList = true;
                break;
            }
        }
        if (!isInList) {
            return -1;
        }
        return match;
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void onQueryChanged(String query) {

    }

    /**
     * Remembers the query the user finally submitted.
     */
    public void saveQuery(String query) {
        onQueryChanged(query);
    }

    @Override
    public int getCount() {
        int count = allItems.size();
        // An empty or null query adds one row for the clear-history entry; for example, 3 items
        // with no query give 4.
        return TextUtils.isEmpty(query) ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row after the last item is type 6, clear history; placeholder items are type 5; all
        // other items are type 0.
        return (position >= allItems.size()) ? 6 : (allItems.get(position) instanceof PlaceholderSuggestion ? 5
                : 0);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Local constants that match the codes returned by getItemViewType.
        int ITEM_VIEW_TYPE_CLEAR_HISTORY = 6;
        int ITEM_VIEW_TYPE_MORE_SUGGESTIONS = 3;
        int ITEM_VIEW_TYPE_PLACEHOLDER_ABOVE_IME = 5;
        int viewType = getItemViewType(position);
        // A recycled view whose stored type differs is discarded and a fresh one inflated; views
        // this adapter inflated always carry that tag.
        if ((convertView != null)
                && (((Integer) convertView.getTag(788660240)).intValue() != viewType)) {
            if (SuggestionsAdapter.DEBUG) {
                Log.e(TAG, "viewType errror! viewType: " + viewType);
            }
            convertView = null;
        }

        if (convertView == null) {
            int layoutType = ResourceUtils.getResourceId(context, "layout",
                    "searchsdk_suggestion_item");
            if (viewType == ITEM_VIEW_TYPE_CLEAR_HISTORY) {
                layoutType = ResourceUtils
                        .getResourceId(context, "layout",
                                "searchsdk_suggestion_clear_history_item");
            } else if (ITEM_VIEW_TYPE_MORE_SUGGESTIONS == viewType) {
                layoutType = ResourceUtils.getResourceId(context, "layout",
                        "searchsdk_suggestion_more_item");
            } else if (ITEM_VIEW_TYPE_PLACEHOLDER_ABOVE_IME == viewType) {
                layoutType = ResourceUtils.getResourceId(context, "layout",
                        "searchsdk_suggestion_item_empty_transparent");
            }

            // Inflating with the parent but without attaching gives the row the parent's layout
            // params; ListView adds the view itself.
            convertView = inflater.inflate(layoutType, parent, false);

            // The view type is stored so the recycling check above can compare it later.
            convertView.setTag(788660240, Integer.valueOf(viewType));
        }

        // Each returned row records the query that was current when it was bound, under a separate
        // tag key.
        convertView.setTag(822214672, query);

        if (viewType == ITEM_VIEW_TYPE_PLACEHOLDER_ABOVE_IME) {
            setItemTouchListener(position, convertView);

        } else if (viewType == ITEM_VIEW_TYPE_CLEAR_HISTORY) {
            bindClearHistoryView(convertView);
        } else {
            bindItemView(position, convertView, parent);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to be below this count; the highest code
        // returned is 6.
        return 8;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Records the count just published, so setQuery can tell whether a later query change
        // alters it.
        lastCount = getCount();
    }
}
