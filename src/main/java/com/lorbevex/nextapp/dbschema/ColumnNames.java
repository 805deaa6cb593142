/*
 * Shared column names: the Android row id and the message id.
 */
package com.lorbevex.nextapp.dbschema;

import android.provider.BaseColumns;

public class ColumnNames {
    public static String idColumn = BaseColumns._ID;
    public static String msgIdColumn = "_msgid";
}
