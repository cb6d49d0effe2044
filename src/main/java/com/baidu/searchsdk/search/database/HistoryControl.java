/*
 * Stores clicked suggestions and reads them back as ranked history. Writes from addClick and
 * clearHistory run as DatabaseTasks on a single-thread executor, in submission order, while
 * queryHistoryPage reads on the caller's thread. Reads join click log rows to shortcut rows on the
 * shared intent key, filter by query prefix and source, then group by key and rank the groups. The
 * SQL text is cached and rebuilt only when the query's emptiness or the source changes.
 */
package com.baidu.searchsdk.search.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.baidu.searchsdk.search.SearchManager;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HistoryControl提供了系统历史记录查询等接口
 *
 */
public final class HistoryControl extends BaseDatabaseControl {

	private static final String SELECT_SHORTCUT_KEYS = "SELECT "
			+ Shortcuts.intent_key.fullName + " FROM shortcuts";
	private static final String INTENT_KEY_WHERE = Shortcuts.intent_key.name()
			+ "=?";
	private static final String SOURCE_STATS_QUERY = buildSourceStatsQuery();
	/**
	 * These are the inputs queryString was built from, and the starting values match the build
	 * done in the constructor.
	 */
	private boolean lastQueryEmpty = false;
	private String lastSource = "all";
	private String queryString; // cached query, rebuilt only when its inputs change
	private static volatile HistoryControl instance = null;

	private HistoryControl(Context context, Executor executor,
			SQLiteOpenHelper helper) {
		super(context, executor, helper);
		this.queryString = buildHistoryQuery(lastQueryEmpty, lastSource);
	}

	/**
	 * Synchronized lazy singleton, so ctx is ignored after the first call. The same executor is
	 * given to both this control and the helper.
	 */
	public static synchronized HistoryControl getInstance(Context ctx) {
		if (instance == null) {
			ExecutorService executorService = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			Context applicationContext = ctx.getApplicationContext();
			SQLiteOpenHelper helper = SearchDatabaseHelper.getInstance(
					applicationContext, "SearchBox.db", DATABASE_VERSION,
					executorService);
			instance = new HistoryControl(applicationContext,
					executorService, helper);
		}
		return instance;
	}

	// Computes the next prefix: increments the last code point, giving the
	// upper bound of all strings starting with the prefix.
	private static String nextPrefix(String prefix) {
		int len = prefix.length();
		// The empty-query SQL has no prefix range, so this result is not used in that case.
		if (len == 0) {
			return prefix;
		}
		// Replaces the whole last code point, surrogate pair included. For example, "ab" gives
		// "ac", so query >= "ab" AND query < "ac" matches exactly the strings that start with
		// "ab".
		int lastCp = prefix.codePointBefore(len);
		int lastLen = Character.charCount(lastCp);
		return new StringBuilder(len)
				.append(prefix, 0, len - lastLen)
				.appendCodePoint(lastCp + 1).toString();
	}

	/**
	 * The ?1 and ?2 prefix bounds appear only for a non-empty query, while ?3, the current time,
	 * is always used by the ordering.
	 */
	private String buildHistoryQuery(boolean emptyQuery, String source) {
		String table = ClickLog.TABLE_NAME + " INNER JOIN "
				+ Shortcuts.TABLE_NAME + " ON " + ClickLog.intent_key.fullName
				+ " = " + Shortcuts.intent_key.fullName;

		final String[] columns = {
				Shortcuts.intent_key.fullName,
				Shortcuts.source_version_code.fullName,
				Shortcuts.format.fullName + " AS suggest_format",
				Shortcuts.title + " AS suggest_text_1",
				Shortcuts.description + " AS suggest_text_2",
				Shortcuts.description_url.name(),
				Shortcuts.icon1 + " AS suggest_icon_1",
				Shortcuts.icon2 + " AS suggest_icon_2",
				Shortcuts.intent_action + " AS suggest_intent_action",
				Shortcuts.intent_data + " AS suggest_intent_data",
				Shortcuts.intent_query + " AS suggest_intent_query",
				Shortcuts.intent_extradata + " AS suggest_intent_extra_data",
				Shortcuts.shortcut_id + " AS suggest_shortcut_id",
				Shortcuts.spinner_while_refreshing
						+ " AS suggest_spinner_while_refreshing",
				ClickLog._id.fullName, ClickLog.intent_key.fullName,
				ClickLog.query.fullName, ClickLog.hit_time.fullName,
				ClickLog.source.fullName, };

		// Prefix range on the clicked query text, bound to ?1 and ?2.
		String DEFAULT_SORT_ORDER = ClickLog.query.fullName + " >= ?1 AND "
				+ ClickLog.query.fullName + " < ?2";
		// hit_time holds epoch milliseconds, so this condition keeps every row with a non-negative
		// time.
		String TTL_CONDITION = ClickLog.hit_time.fullName + " >= 0";
		String subWhere;
		if (emptyQuery) {
			subWhere = "" + TTL_CONDITION;
		} else {
			subWhere = DEFAULT_SORT_ORDER + " AND " + TTL_CONDITION;
		}
		// A source of null or "all" adds no filter, and "local" drops rows whose source is exactly
		// 'web'. Any other value must match exactly; it is escaped because it is concatenated into
		// the SQL rather than bound.
		if (source != null && !source.equals("all")) {
			if (source.equals("local")) {
				subWhere += " AND " + ClickLog.source.fullName
						+ " <> 'web'";
			} else {
				subWhere += " AND " + ClickLog.source.fullName
						+ " = " + DatabaseUtils.sqlEscapeString(source);
			}
		}
		// Group by the click log's intent key; order by whether the group holds
		// the latest click, then by a click-count/recency score, then by
		// 'hit_time'.
		String groupBy = ClickLog.intent_key.fullName;
		String itemCount = "COUNT(" + ClickLog._id.fullName + ")";
		String maxHitTime = "MAX(" + ClickLog.hit_time.fullName + ")";
		// This expression goes into ORDER BY, not HAVING. It is 1 for groups whose latest click
		// equals the latest click among all rows passing subWhere, so those groups sort first.
		String having = "(" + maxHitTime + " = (SELECT " + maxHitTime
				+ " FROM " + ClickLog.TABLE_NAME + " WHERE " + subWhere + "))";
		// The score is click count times 86400 minus age in milliseconds. For example, 3 clicks
		// with hit_time 10000 ms before ?3 score 259200 - 10000 = 249200, so one extra click
		// outweighs 86.4 seconds of age.
		String averageTime = "(" + itemCount + " * 86400"
				+ "-(?3-" + ClickLog.hit_time.fullName + ")*1)";

		String orderBy = having + " DESC, " + averageTime + " DESC, "
				+ ClickLog.hit_time.fullName + " DESC";

		String limit = null;

		return SQLiteQueryBuilder.buildQueryString(false, table, columns,
				subWhere, groupBy, null, orderBy, limit);
	}

	/**
	 * The order matches the numbered placeholders: ?1 is the query, ?2 its next prefix, and ?3 the
	 * current time in milliseconds.
	 */
	private static String[] buildSelectionArgs(String query, long mNow) {
		return new String[] { query, nextPrefix(query),
				String.valueOf(mNow) };
	}

	/**
	 * addClick reuses the intent key from SearchManager.buildHistoryKey for the click row, and the
	 * history join matches on it.
	 */
	private ContentValues toContentValues(Suggestion suggestion) {
		String intentAction = suggestion.getIntentAction();
		String intentData = suggestion.getIntentDataString();
		String intentQuery = suggestion.getIntentQuery();
		String intentExtraData = suggestion.getIntentExtraData();
		String key = SearchManager.buildHistoryKey(suggestion);
		String icon1 = suggestion.getIcon1();
		String icon2 = suggestion.getIcon2();
		ContentValues values = new ContentValues();

		// save suggestion to db
		values.put(Shortcuts.intent_key.name(), key);
		values.put(Shortcuts.source_version_code.name(),
				suggestion.getVersionCode());
		values.put(Shortcuts.format.name(), suggestion.getFormat());
		values.put(Shortcuts.title.name(), suggestion.getText1());
		values.put(Shortcuts.description.name(), suggestion.getText2());
		values.put(Shortcuts.description_url.name(),
				suggestion.getText2Url());
		values.put(Shortcuts.icon1.name(), icon1);
		values.put(Shortcuts.icon2.name(), icon2);
		values.put(Shortcuts.intent_action.name(), intentAction);
		values.put(Shortcuts.intent_data.name(), intentData);
		values.put(Shortcuts.intent_query.name(), intentQuery);
		values.put(Shortcuts.intent_extradata.name(), intentExtraData);
		values.put(Shortcuts.shortcut_id.name(), suggestion.getShortcutId());

		return values;
	}

	private static String buildSourceStatsQuery() {
		return SQLiteQueryBuilder.buildQueryString(false,
				SourceStats.TABLE_NAME, SourceStats.COLUMNS,
				SourceStats.total_clicks + " >= $1", null, null,
				SourceStats.total_clicks.name() + " DESC", null);
	}

	/**
	 * 根据一定条件查询系统匹配度最高且最近点击的历史记录
	 *
	 * @param query
	 *            查询条件，如果为空则返回最近的历史记录
	 * @param source
	 *            指定的搜索源
	 * @return 返回相关的候选项
	 */
	public Cursor queryHistory(String query, String source) {
		return queryHistoryPage(query, source, 0, Integer.MAX_VALUE);
	}

	/**
	 * 查询系统的匹配度最高、最近点击的历史记录
	 *
	 * @param query
	 *            查询条件，如果为空则返回最近的历史记录
	 * @param source
	 *            指定搜索源
	 * @param pageNo
	 *            起始偏移量（行数），从0开始
	 * @param pageSize
	 *            最多返回的条数
	 * @return 返回查询到的相关的候选项列表，没有结果时返回null
	 */
	public Cursor queryHistoryPage(String query, String source, int pageNo,
			int pageSize) {
		// A null query is treated as empty, which selects the SQL without a prefix range.
		if (query == null) {
			query = "";
		}
		boolean emptyQuery = query.length() == 0;
		// The SQL is rebuilt only when its inputs change, with two null sources comparing equal.
		// For example, the first call with "" and "all" rebuilds because emptiness flips from
		// false, and a second identical call reuses the cached text.
		if (emptyQuery != lastQueryEmpty
				|| ((source != null || lastSource != null) && (source == null || !source
						.equals(lastSource)))) {
			queryString = buildHistoryQuery(emptyQuery, source);

			lastQueryEmpty = emptyQuery;
			lastSource = source;
		}
		String currentQuery = queryString;
		long mNow = System.currentTimeMillis();
		String[] where = buildSelectionArgs(query, mNow);
		// Reads run on the caller's thread. The appended "LIMIT pageNo,pageSize" skips pageNo rows
		// and then returns at most pageSize, so 20,10 gives rows 21 to 30.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// rawQuery lets us pass both selectionArgs and a LIMIT with offset.
		Cursor c = db.rawQuery(currentQuery + " LIMIT " + pageNo + ","
				+ pageSize, where);
		// Close the cursor and return null when there are no results.
		if (c.getCount() == 0) {
			c.close();
			c = null;
		}
		return c;
	}

	/**
	 * 清除所有的历史数据以及相关的shortcuts
	 */
	public void clearHistory() {
		execute(new ClearHistoryTask(this));
	}

	/**
	 * 添加一个点击项到历史记录
	 *
	 * @param suggestion
	 *            一个被点击的候选项
	 */
	public void addClick(Suggestion suggestion) {
		// A shortcut id of "_-1" opts the suggestion out, so nothing is written for it.
		if ("_-1".equals(suggestion.getShortcutId())) {
			if (DEBUG) {
				Log.d("HistoryControl",
						"clicked suggestion requested not to be shortcuted");
			}
			return;
		}
		ContentValues shortcutValues = toContentValues(suggestion);
		String key = shortcutValues
				.getAsString(Shortcuts.intent_key.name());

		// save click
		ContentValues insertvalues = new ContentValues();
		// The click row shares the shortcut row's key, which the history join matches on.
		insertvalues.put(ClickLog.intent_key.name(), key);
		insertvalues.put(ClickLog.query.name(),
				suggestion.getUserQuery());
		long mNow = System.currentTimeMillis();
		insertvalues.put(ClickLog.hit_time.name(), mNow);
		insertvalues.put(ClickLog.source.name(),
				suggestion.getSourceName());

		// Asynchronous: both rows are written later, on the executor thread, in one transaction.
		execute(new AddShortcutTask(this, shortcutValues,
				insertvalues));
	}

	/**
	 * fullName is table-qualified, e.g. clicklog.intent_key, so the join can tell the two
	 * intent_key columns apart. The constructor may read TABLE_NAME because a constant string is
	 * inlined rather than read from an uninitialized static.
	 */
	enum ClickLog {
		_id,
		intent_key,
		query,
		hit_time,
		source;

		public final String fullName;

		ClickLog() {
			this.fullName = TABLE_NAME + "." + name();
		}

		static final String TABLE_NAME = "clicklog";
		static final String[] COLUMNS = initColumns();

		private static String[] initColumns() {
			ClickLog[] columns = ClickLog.values();
			String[] result = new String[columns.length];
			for (int i = 0; i < columns.length; i++) {
				result[i]=(columns[i].fullName);
			}
			return result;
		}
	}

	/**
	 * name() gives the bare column name used in ContentValues, while fullName gives the qualified
	 * name used in SQL.
	 */
	enum Shortcuts {
		intent_key, source_version_code, format, title, description,
		description_url, icon1, icon2, intent_action, intent_data,
		intent_query, intent_extradata, shortcut_id, spinner_while_refreshing;

		public final String fullName;

		Shortcuts() {
			this.fullName = TABLE_NAME + "." + name();
		}

		static final String TABLE_NAME = "shortcuts";
		static final String[] COLUMNS = initColumns();

		private static String[] initColumns() {
			Shortcuts[] columns = Shortcuts.values();
			String[] result = new String[columns.length];
			for (int i = 0; i < columns.length; i++) {
				result[i]=(columns[i].fullName);
			}
			return result;
		}
	}

	enum SourceStats {
		source, total_clicks;

		public final String fullName;

		SourceStats() {
			this.fullName = TABLE_NAME + "." + name();
		}

		static final String TABLE_NAME = "sourcetotals";
		static final String[] COLUMNS = initColumns();

		private static String[] initColumns() {
			SourceStats[] columns = SourceStats.values();
			String[] result = new String[columns.length];
			for (int i = 0; i < columns.length; i++) {
				result[i]=(columns[i].fullName);
			}
			return result;
		}
	}
}
