/*
 * Fetches and parses web suggestions for the current query. setQuery stores the query, notifies
 * the listener, runs the onQueryChanged hook and then requestSuggestions. requestSuggestions
 * either clears the list or starts a QueryWorkerThread on a URL that the subclass builds from the
 * encoded query. The worker calls parseSuggestions, which fills the shared suggestions list from
 * one of two JSON response shapes. Starting a new task interrupts the previous one, and only the
 * task registered through setCurrentTask reports finish to the listener.
 */
package com.baidu.searchsdk.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchsdk.SearchConfig;
import com.baidu.searchsdk.lib.ResourceUtils;
import com.baidu.searchsdk.search.database.ActionSearchItem;
import com.baidu.searchsdk.search.database.MutableSuggestion;
import com.baidu.searchsdk.search.database.Suggestion;
import com.baidu.searchsdk.search.database.WebSuggestion;
import com.baidu.searchsdk.utility.Utility;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for providers that fetch web suggestions for a query.
 *
 */
public abstract class BaseSuggestionProvider extends SearchControllerBase {

    final static boolean DEBUG = SearchConfig.DEBUG;
    /**
     * The task whose completion is reported to the listener; it is read and replaced under the
     * object's lock by setCurrentTask and isCurrentTask.
     */
    private QueryWorkerThread currentTask;
    /**
     * Filled by the worker thread and returned as is by getSuggestions, so callers of that method
     * see the live list rather than a copy.
     */
    protected ArrayList suggestions = new ArrayList();

    public BaseSuggestionProvider(Context context) {
        super(context);
    }

    /**
     * Copies the fields of an app entry into the suggestion and builds its second text line. Each
     * key is read with a throwing getter, so a missing key raises JSONException and the entry is
     * not added.
     */
    private void fillAppInfo(MutableSuggestion sug, JSONObject data) throws JSONException {
        if (sug == null || data == null) {
            return;
        }

        sug.setTitle(data.getString("packagename"));
        sug.setSubtitle(data.getString("versionname"));
        sug.setIconUrl(data.getString("versioncode"));
        sug.setDataString(data.getString("downloadurl"));
        sug.setQueryString(data.getString("icon"));
        sug.setExtraData(data.getString("signmd5"));
        sug.setIconUrlAlt(data.getString("statisticid"));
        // The size is kept both as the web type and, formatted, in the second text line.
        final int size = data.getInt("size");
        sug.setWebType(size);
        String downloadnum = data.getString("downloadnum");
        sug.setShortcutId(downloadnum);
        // The line reads v and the version name, four spaces, the formatted size, four spaces,
        // then the download count directly followed by the localized postfix string.
        String sub = "v" + data.getString("versionname");
        String desc = context.getResources()
                .getString(ResourceUtils.getResourceId(context, "string", "app_download_description_postfix"));
        sub += "    " + Utility.formatFileSize(size) + "    " + downloadnum + desc;
        sug.setText2(sub);
    }

    /**
     * Handles the object-shaped response: an empty errno means success and the data array is
     * parsed, while any other errno only produces a debug log. A missing errno or data key ends
     * parsing without adding anything. A JSONException thrown partway through parseWebSuggestions
     * is caught here, so entries added before it stay in the list.
     */
    private void parseResponse(JSONObject json) {
        if (json != null) {
            try {
                String err = json.getString("errno");
                if (TextUtils.isEmpty(err)) {
                    JSONArray js = json.getJSONArray("data");
                    parseWebSuggestions(js);
                } else {
                    String msg = json.getString("msg");
                    if (DEBUG) {
                        Log.d("SugSupportedSearchable", "parseSuggestion, errno: " + err + ", msg: " + msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the request URL for a query that is already URL-encoded; the result goes straight to
     * the worker thread.
     */
    protected abstract String buildUrl(String query);

    /**
     * Chooses between clearing and fetching. A null, empty or whitespace-only query, or no network
     * connection, empties the list and sends onClear; otherwise the query is encoded and a new
     * worker replaces the current one.
     */
    private void requestSuggestions(String query) {
        // isBlank is false for empty input, so the isEmpty check is what covers null and empty
        // strings; for example three spaces match isBlank, while an empty string matches only
        // isEmpty.
        if (isBlank(query) || TextUtils.isEmpty(query)) {
            suggestions.clear();
            clear();
        } else if (!Utility.isNetworkConnected(context)) {
            if (DEBUG)
                Log.e("SugSupportedSearchable", "Not connected to network.");
            suggestions.clear();
            clear();
        } else {
            try {
                // UTF-8 form encoding turns, for example, a b into a+b before it is handed to
                // buildUrl.
                String encodedQuery = URLEncoder.encode(query, "UTF-8");
                String url = buildUrl(encodedQuery);
                if (DEBUG && url != null) {
                    Log.d("SugSupportedSearchable", "suggestion url: QALog-" + url);
                }
                QueryWorkerThread task = new QueryWorkerThread(this, url);
                // The task is registered before start so the new thread is already current when it
                // finishes; registered afterwards, a fast response could fail the isCurrentTask
                // check and skip onFinish.
                this.setCurrentTask(task);
                task.start();
            } catch (Exception e) {
                suggestions.clear();
                clear();
                Log.d("SugSupportedSearchable", "query failed.");
            }



        }
    }

    /**
     * Returns true only for a non-empty string made entirely of whitespace.
     */
    private boolean isBlank(String s) {
        if (!TextUtils.isEmpty(s)) {
            int l = s.length();

            for (int i = 0; i < l; ++i) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Set current task. {@code t} will take the place of current task and the
     * previous one will be interrupted.
     */
    public synchronized void setCurrentTask(QueryWorkerThread t) {
        if (currentTask != null) {
            currentTask.interrupt();
        }
        currentTask = t;
    }

    /**
     * Judge whether {@code t} is current task. Will return true if {@code t}
     * is the current task. Otherwise it will return false.
     * <p>
     * Thread-safe.
     *
     * @param t the query work to be judged.
     * @return true if t is current task, otherwise return false;
     */
    public synchronized boolean isCurrentTask(QueryWorkerThread t) {
        return (currentTask == t);
    }

    /**
     * Reads the whole body and, if it is not empty, replaces the list contents. A leading
     * JSONP-style callback prefix is stripped before parsing. Objects with a type key go to
     * parseResponse; any other object must hold an s array of plain strings, and each string
     * becomes a web suggestion whose text and user query are that string.
     */
    protected void parseSuggestions(InputStream stream) {
        String jsonStr = Utility.readStreamAsString(stream);
        if (!TextUtils.isEmpty(jsonStr)) {
            // Within this method an empty body leaves the list untouched; the worker has already
            // cleared it before calling.
            suggestions.clear();
            if (DEBUG) {
                Log.d("SugSupportedSearchable", "parseSuggestion, jsonStr: " + jsonStr);
            }
            String pr = "window.baidu.sug(";
            if (jsonStr.startsWith(pr)) {
                jsonStr = jsonStr.substring(pr.length());
            }

            try {
                JSONObject jo = new JSONObject(jsonStr);

                if (jo.has("type")) {
                    parseResponse(jo);
                } else {
                    JSONArray array = jo.getJSONArray("s");
                    if (array != null && array.length() > 0) {
                        for (int i = 0, l = array.length(); i < l; ++i) {
                            Suggestion s = new Suggestion();
                            s.setText1(array.getString(i));
                            s.setUserQuery(array.getString(i));
                            s.setSourceName("web");
                            s.setShortcut(true);
                            suggestions.add(s);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setQuery(String query) {
        // Order matters: the stored query and the listener notification come first, then the
        // subclass hook, then the network request.
        super.setQuery(query);
        onQueryChanged(query);
        requestSuggestions(query);
    }

    protected void onQueryChanged(String query) {
    }

    /**
     * Turns each data entry into a suggestion according to its integer type. Types 1000 to 9999
     * become WebSuggestion and types 10000 to 19999 become ActionSearchItem, each added only if
     * isAvailable accepts it. Any other type needs a non-empty word: type 2 builds an app entry
     * through fillAppInfo, and every other value, such as 5, is stored as a plain suggestion.
     */
    public void parseWebSuggestions(JSONArray data) throws JSONException {
        if (data != null) {
            for (int i = 0, l = data.length(); i < l; ++i) {

                JSONObject obj = data.getJSONObject(i);
                if (obj != null) {

                    // Both type and word are read for every entry, so an entry missing either one
                    // throws and stops the loop.
                    int type = obj.getInt("type");
                    String text = obj.getString("word");
                    if (type >= 1000 && type <= 9999) {
                        WebSuggestion webSuggestion = new WebSuggestion(obj);
                        if (webSuggestion.isAvailable(context)) {
                            webSuggestion.setShortcut(true);
                            suggestions.add(webSuggestion);
                        }
                    } else if (type >= 10000 && type <= 19999) {
                            ActionSearchItem actionItem = new ActionSearchItem(obj);
                            if (actionItem.isAvailable(context)) {
                                actionItem.setShortcut(true);
                                suggestions.add(actionItem);
                            }
                    } else {
                        if (TextUtils.isEmpty(text)) {
                            if (DEBUG) {
                                Log.e("SugSupportedSearchable", "parseWebSuggestion, server give an empty suggest.");
                            }
                        } else {
                            Suggestion sg = null;
                            switch (type) {
                                case 2:
                                    sg = new MutableSuggestion();
                                    fillAppInfo((MutableSuggestion)sg, obj);
                                    break;
                                case 0:
                                default:
                                    // Other types are normalised to 0, so on this path
                                    // setWebSuggestionType only ever receives 0 or 2.
                                    type = 0;
                                    sg = new Suggestion();
                                    break;
                            }

                            if (sg != null) {
                                sg.setSourceName("web");
                                sg.setText1(text);
                                sg.setUserQuery(text);
                                sg.setWebSuggestionType(type);
                                sg.setShortcut(true);
                                suggestions.add(sg);
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Hook run by the current worker after it finishes; empty here.
     */
    protected void onReset() {
    }

    public List getSuggestions() {
        return suggestions;
    }

    /**
     * Sends onClear, then interrupts and drops the current task, so that worker later fails
     * isCurrentTask and sends no onFinish.
     */
    public void cancelRequest(){
        this.clear();
        if (currentTask != null){
            currentTask.interrupt();
            currentTask=null;
        }
    }

    public void clearSuggestions(){
        suggestions.clear();
    }
}
