/*
 * Stores comment and praise notifications in two local SQLite tables with identical columns and
 * reads them back for the message list. One static open helper, tied to the application context,
 * is shared by every instance and every DAO, and getDatabase() replaces it when that context
 * changes. CommentEntityDao does single-row load, insert and update on the table it is given.
 * PraiseEntityDao reuses that code on the praise table, producing PraiseEntity through the
 * entity() hook. The helper's own methods span both tables: a merged newest-first list, a bulk
 * mark-as-read and an unread check.
 */
package zzy.nearby.data.dao.neabydao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zzy.nearby.app.XApplication;
import zzy.nearby.data.DynamicMsgModel;
import zzy.nearby.data.dao.CommentEntity;
import zzy.nearby.data.dao.PraiseEntity;

/**
 * 动态消息（评论、点赞通知）的本地数据库 nearby.db
 */
public class NearByDaoHelper {
    private static final String DB_NAME = "nearby.db";
    private static final int DB_VERSION = 1;
    static final String TABLE_COMMENT = "comment_entity";
    static final String TABLE_PRAISE = "praise_entity";

    /**
     * Shared by all helper instances and DAOs; only read and replaced inside the synchronized
     * getDatabase().
     */
    private static DbOpenHelper openHelper;

    private CommentEntityDao commentEntityDao;
    private PraiseEntityDao praiseEntityDao;

    /**
     * Every query in this class goes through here. If the stored helper belongs to another context
     * it is closed first, so only one open helper is kept. The first getWritableDatabase() call
     * creates both tables through onCreate.
     */
    private static synchronized SQLiteDatabase getDatabase() {
        // one helper per application instance (a new one starts with a new application, e.g. in tests)
        if (openHelper == null || openHelper.context != XApplication.getContext()) {
            if (openHelper != null) {
                openHelper.close();
            }
            openHelper = new DbOpenHelper(XApplication.getContext());
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * Created lazily once per NearByDaoHelper. The DAO holds no connection of its own, so separate
     * helper instances still use the same database.
     */
    public CommentEntityDao getCommentEntityDao() {
        if (commentEntityDao == null) {
            commentEntityDao = new CommentEntityDao();
        }
        return commentEntityDao;
    }

    public PraiseEntityDao getPraiseEntityDao() {
        if (praiseEntityDao == null) {
            praiseEntityDao = new PraiseEntityDao();
        }
        return praiseEntityDao;
    }

    /**
     * 所有评论（type 0）与点赞（type 1）通知，新的在前
     */
    public List<DynamicMsgModel> findAllDynamicMsg() {
        // UNION ALL keeps rows from both tables, including ones with equal ids, since each table
        // has its own _id sequence; the literal type column (0 comment, 1 praise) tells them
        // apart. ORDER BY applies to the combined result, so a praise at time 200 comes before a
        // comment at time 100.
        Cursor cursor = getDatabase().rawQuery(
                "SELECT _id, 0 AS type, content, create_time, is_read FROM " + TABLE_COMMENT
                        + " UNION ALL SELECT _id, 1 AS type, content, create_time, is_read FROM " + TABLE_PRAISE
                        + " ORDER BY create_time DESC", null);
        List<DynamicMsgModel> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Column positions follow the SELECT list: 0 _id, 1 type, 2 content, 3
                // create_time, 4 is_read, stored as 0/1 and turned back into a boolean.
                list.add(new DynamicMsgModel(cursor.getLong(0), cursor.getInt(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getInt(4) != 0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void updateAllMsgToRead() {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        SQLiteDatabase db = getDatabase();
        // Only rows still at is_read 0 are rewritten; each table is updated in its own statement.
        db.update(TABLE_COMMENT, values, "is_read = ?", new String[]{"0"});
        db.update(TABLE_PRAISE, values, "is_read = ?", new String[]{"0"});
    }

    public boolean existUnReadMsg() {
        SQLiteDatabase db = getDatabase();
        String[] args = {"0"};
        // Short-circuit: the praise table is only counted when no comment is unread.
        return countOf(db, "SELECT COUNT(*) FROM " + TABLE_COMMENT + " WHERE is_read = ?", args) > 0
                || countOf(db, "SELECT COUNT(*) FROM " + TABLE_PRAISE + " WHERE is_read = ?", args) > 0;
    }

    private static long countOf(SQLiteDatabase db, String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            // An empty cursor yields 0, so the method never fails on a missing row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Shared by insert and update so both write the same three columns, with the boolean stored as
     * 1 or 0 to match the is_read checks elsewhere. _id is left out, so inserts let SQLite assign
     * it.
     */
    private static ContentValues toValues(String content, long createTime, boolean isRead) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("create_time", createTime);
        values.put("is_read", isRead ? 1 : 0);
        return values;
    }

    /**
     * 评论通知表
     */
    public static class CommentEntityDao {
        /**
         * Table this DAO reads and writes; the no-argument constructor picks the comment table,
         * and PraiseEntityDao passes the praise table.
         */
        private final String table;

        CommentEntityDao() {
            this(TABLE_COMMENT);
        }

        CommentEntityDao(String table) {
            this.table = table;
        }

        /**
         * Returns null when no row has that id.
         */
        public CommentEntity load(Long id) {
            Cursor cursor = getDatabase().query(table, new String[]{"_id", "content", "create_time", "is_read"},
                    "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // Builds the result through entity() so a subclass gets its own entity type from
                // the same query.
                return entity(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3) != 0);
            } finally {
                cursor.close();
            }
        }

        /**
         * Factory hook that PraiseEntityDao overrides; package-private, so only code in this
         * package can override it.
         */
        CommentEntity entity(long id, String content, long createTime, boolean isRead) {
            return new CommentEntity(id, content, createTime, isRead);
        }

        /**
         * Matches by the entity's id and rewrites content, time and read flag; if no row has that
         * id, nothing changes.
         */
        public void update(CommentEntity entity) {
            getDatabase().update(table, toValues(entity.getContent(), entity.getCreateTime(), entity.getIsRead()),
                    "_id = ?", new String[]{String.valueOf(entity.getId())});
        }

        /**
         * @return 新记录的 id
         */
        public long insert(CommentEntity entity) {
            // SQLiteDatabase.insert returns -1 on failure. The entity's own id is not written.
            return getDatabase().insert(table, null,
                    toValues(entity.getContent(), entity.getCreateTime(), entity.getIsRead()));
        }
    }

    /**
     * 点赞通知表：与评论通知同样的列
     */
    public static class PraiseEntityDao extends CommentEntityDao {

        /**
         * Points the inherited code at the praise table.
         */
        PraiseEntityDao() {
            super(TABLE_PRAISE);
        }

        @Override
        public PraiseEntity load(Long id) {
            // The cast holds because load builds rows through the overridden entity(), which
            // returns PraiseEntity; a missing row stays null.
            return (PraiseEntity) super.load(id);
        }

        @Override
        PraiseEntity entity(long id, String content, long createTime, boolean isRead) {
            return new PraiseEntity(id, content, createTime, isRead);
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        /**
         * Kept so getDatabase() can tell when the application context has changed.
         */
        final Context context;

        DbOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both tables get identical columns, which the UNION ALL query and the shared DAO code
            // depend on.
            db.execSQL("CREATE TABLE " + TABLE_COMMENT
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, create_time INTEGER, is_read INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_PRAISE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, create_time INTEGER, is_read INTEGER)");
        }

        /**
         * Empty: nothing is migrated when the version rises.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
