/*
 * Keeps a customer's cart and wish list in a local SQLite database, one table each, with each row
 * tagged by product id and user id. insertCart and insertWish first look for an existing row for
 * the same product and user and update it instead of inserting. So while rows are added only
 * through those two methods, there is at most one row per product and user. Read methods turn each
 * row back into a CartItems object, and count methods return the number of matching rows. An empty
 * user id makes the lookup, insert, read and count methods return false, 0 or an empty list
 * without writing anything.
 */
package stock.bazar.katomaran.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import stock.bazar.katomaran.cart.CartItems;
import stock.bazar.katomaran.client.product.ProductListBean;

/**
 * The one database file is opened through this helper, and every method below gets its connection
 * from getWritableDatabase or getReadableDatabase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "db_sbcustomer_1";


    /**
     * A null cursor factory makes queries return the default cursor type.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

            String TABLE_NAME = "SbCustomer_1";
            // Each column's declared type is just its own name, which holds none of the keywords
            // SQLite maps to INTEGER, TEXT, REAL or BLOB, so every column except id gets NUMERIC
            // affinity: a value such as "25" is stored as the integer 25 and getString returns
            // "25" again.
            String CREATE_TABLE_CART = "CREATE TABLE " + TABLE_NAME + "("
                    + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "proid proid," + "userId userId,"
                    + "name name," + "price price,"+ "image image," + "description description,"+ "maxquantity maxquantity,"+ "minQuantity minQuantity,"+ "bulkPrice bulkPrice"+ ","+ "quantity quantity)";
            db.execSQL(CREATE_TABLE_CART);

        // The wish table has the cart's columns plus a wish column; no unique key joins proid and
        // userId, so one row per product and user rests on the existence check in insertWish.
        String TABLEWISH_NAME = "sbWish";
        String CREATE_TABLE_WISH = "CREATE TABLE " + TABLEWISH_NAME + "("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "proid proid," + "userId userId,"+ "wish wish,"
                + "name name," + "price price,"+ "image image," + "description description,"+ "maxquantity maxquantity,"+ "minQuantity minQuantity,"+ "bulkPrice bulkPrice"+ ","+ "quantity quantity)";
        db.execSQL(CREATE_TABLE_WISH);
    }

    /**
     * Any version change drops the cart and wish tables, so all stored rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS " + "SbCustomer_1");
            db.execSQL("DROP TABLE IF EXISTS " + "sbWish");

        // Create tables again
        onCreate(db);

    }

    /**
     * Answers from the cursor's row count for this product and user in the cart table; an empty
     * user id gives false without running a query.
     */
    public boolean isInCartProduct(String productId, String userId) {

        boolean itemExists = false;
        if (userId.length() > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            // Both ids are bound as query arguments, so their text is never spliced into the SQL.
            Cursor cursor = db.rawQuery("Select *  from " + "SbCustomer_1" + " where proid = ? AND userId = ?", new String[]{String.valueOf(productId), userId});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                itemExists = true;
            }
            cursor.close();
        }

        return itemExists;
    }
    /**
     * Same check as isInCartProduct, run against the wish table.
     */
    public boolean isInWishProduct(String productId, String userId) {

        boolean itemExists = false;
        if (userId.length() > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("Select *  from " + "sbWish" + " where proid = ? AND userId = ?", new String[]{String.valueOf(productId), userId});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                itemExists = true;
            }
            cursor.close();
        }

        return itemExists;
    }
    /**
     * The proid argument is String.valueOf(product), the bean's toString text, so a row matches
     * only if its stored proid equals that text.
     */
    public boolean isInProduct(ProductListBean product, String userId) {

        boolean itemExists = false;
        if (userId.length() > 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("Select *  from " + "SbCustomer_1" + " where proid = ? AND userId = ?", new String[]{String.valueOf(product), userId});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                itemExists = true;
            }
            cursor.close();
        }

        return itemExists;
    }

    /**
     * Overwrites the existing cart row for this product and user through updateCartItem, or
     * inserts a new one. Returns 1 in both cases, even if the update changed no row, and 0 only
     * for an empty user id.
     */
    public long insertCart(CartItems cartItem, String sUserId) {

        if (sUserId.length() > 0) {
            if (isInCartProduct(cartItem.id, sUserId)) {
                updateCartItem(cartItem, sUserId);
            } else {

                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                String TABLE_NAME = "SbCustomer_1";
                values.put("proid", cartItem.getId());
                values.put("userId", sUserId);
                values.put("name", cartItem.getName());
                values.put("price", cartItem.getPrice());
                values.put("image", cartItem.getImage());
                values.put("description", cartItem.getDescription());
                values.put("quantity", cartItem.getQuantity());
                values.put("maxquantity", cartItem.getMaxCount());
                values.put("minQuantity", cartItem.getMinQuantity());
                values.put("bulkPrice", cartItem.getBulkPrice());
                db.insert(TABLE_NAME, null, values);
                // The connection is closed after the insert, and the next getWritableDatabase call
                // opens it again.
                db.close();
            }
            return 1;
        }
        return 0;
    }

    /**
     * Adds the product to the wish table or, if the user already has it there, rewrites that row
     * with its quantity set to "1"; returns 1 or 0 by the same rule as insertCart.
     */
    public long insertWish(CartItems cartItem, String sUserId) {

        if (sUserId.length() > 0) {
            if (isInWishProduct(cartItem.id, sUserId)) {
                // The quantity is set on the caller's own CartItems object, so the caller also
                // sees "1" afterwards.
                cartItem.setQuantity("1");
                updateWishItem(cartItem, sUserId);
            } else {

                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                String TABLE_NAME = "sbWish";
                values.put("proid", cartItem.getId());
                values.put("userId", sUserId);
                values.put("wish", cartItem.getWish());
                values.put("name", cartItem.getName());
                values.put("price", cartItem.getPrice());
                values.put("image", cartItem.getImage());
                values.put("description", cartItem.getDescription());
                values.put("quantity", cartItem.getQuantity());
                values.put("maxquantity", cartItem.getMaxCount());
                values.put("minQuantity", cartItem.getMinQuantity());
                values.put("bulkPrice", cartItem.getBulkPrice());
                db.insert(TABLE_NAME, null, values);
                db.close();
            }
            return 1;
        }
        return 0;
    }
    /**
     * Builds one CartItems for each of the user's wish rows, in cursor order; the wish column is
     * not copied into the items.
     */
    public ArrayList<CartItems> getAllWishItemsByUserId(String sUserId) {
        if (sUserId.length() <= 0) {
            return new ArrayList<>();
        }
        ArrayList<CartItems> cartItems = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + "sbWish" + " WHERE userId = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{sUserId});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CartItems cartItem = new CartItems();
                // Each column is found by name through getColumnIndex, so the mapping does not
                // depend on the column order in the table.
                cartItem.setId(cursor.getString(cursor.getColumnIndex("proid")));
                cartItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                cartItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                cartItem.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                cartItem.setImage(cursor.getString(cursor.getColumnIndex("image")));
                cartItem.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                cartItem.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                cartItem.setMaxCount(cursor.getString(cursor.getColumnIndex("maxquantity")));
                cartItem.setMinQuantity(cursor.getString(cursor.getColumnIndex("minQuantity")));
                cartItem.setBulkPrice(cursor.getString(cursor.getColumnIndex("bulkPrice")));

                cartItems.add(cartItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The list holds strings already copied out of the cursor, so it stays usable after the
        // cursor and connection are closed.
        db.close();
        return cartItems;
    }

    /**
     * Same row-to-item mapping as getAllWishItemsByUserId, run over the cart table.
     */
    public ArrayList<CartItems> getAllItemsByUserId(String sUserId) {

        if (sUserId.length() <= 0) {
            return new ArrayList<>();
        }
        ArrayList<CartItems> cartItems = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + "SbCustomer_1" + " WHERE userId = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{sUserId});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CartItems cartItem = new CartItems();
                cartItem.setId(cursor.getString(cursor.getColumnIndex("proid")));
                cartItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                cartItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                cartItem.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                cartItem.setImage(cursor.getString(cursor.getColumnIndex("image")));
                cartItem.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                cartItem.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                cartItem.setMaxCount(cursor.getString(cursor.getColumnIndex("maxquantity")));
                cartItem.setMinQuantity(cursor.getString(cursor.getColumnIndex("minQuantity")));
                cartItem.setBulkPrice(cursor.getString(cursor.getColumnIndex("bulkPrice")));

                cartItems.add(cartItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cartItems;
    }

    /**
     * Counts the user's cart rows with a full select and the cursor's row count. With rows added
     * through insertCart this is the number of distinct products, not the sum of quantities.
     * Unlike the methods above, a null user id returns 0 here instead of failing at length().
     */
    public int getCartCount(String sUserId) {
        if (sUserId == null || sUserId.length() <= 0) {
            return 0;
        }
        String countQuery = "SELECT  * FROM " + "SbCustomer_1" + " WHERE userId = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{sUserId});
        // getCount moves through the whole result set, so the cost grows with the number of rows.
        int count = cursor.getCount();
        cursor.close();
        // Only the cursor is closed on this path; the database connection is left open.
        return count;
    }

    public int getWishCount(String sUserId) {
        if (sUserId == null || sUserId.length() <= 0) {
            return 0;
        }
        String countQuery = "SELECT  * FROM " + "sbWish" + " WHERE userId = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{sUserId});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Overwrites every stored field of the matching cart row and returns the number of rows
     * changed, which is 0 when the user has no row for this product because nothing is inserted
     * here. proid and userId are rewritten with the same values they are matched on.
     */
    public int updateCartItem(CartItems cartItem, String sUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("proid", cartItem.getId());
        values.put("userId", sUserId);
        values.put("name", cartItem.getName());
        values.put("price", cartItem.getPrice());
        values.put("image", cartItem.getImage());
        values.put("description", cartItem.getDescription());
        values.put("quantity", cartItem.getQuantity());
        values.put("maxquantity", cartItem.getMaxCount());
        values.put("minQuantity", cartItem.getMinQuantity());
        values.put("bulkPrice", cartItem.getBulkPrice());
        return db.update("SbCustomer_1", values, "proid = ? AND userId = ?", new String[]{cartItem.getId(), sUserId});
    }

    /**
     * Same as updateCartItem for the wish table, and it also writes the wish column.
     */
    public int updateWishItem(CartItems cartItem, String sUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("proid", cartItem.getId());
        values.put("userId", sUserId);
        values.put("wish", cartItem.getWish());
        values.put("name", cartItem.getName());
        values.put("price", cartItem.getPrice());
        values.put("image", cartItem.getImage());
        values.put("description", cartItem.getDescription());
        values.put("quantity", cartItem.getQuantity());
        values.put("maxquantity", cartItem.getMaxCount());
        values.put("minQuantity", cartItem.getMinQuantity());
        values.put("bulkPrice", cartItem.getBulkPrice());
        return db.update("sbWish", values, "proid = ? AND userId = ?", new String[]{cartItem.getId(), sUserId});
    }

    /**
     * Removes the row that matches the item's id, while the overload below takes the product id
     * directly. If no row matches, nothing is removed.
     */
    public void deleteCartItemByUserId(CartItems cartItem, String sUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("SbCustomer_1", "proid = ? AND userId = ?", new String[]{cartItem.getId(), sUserId});
        db.close();
    }
    public void deleteCartItemByUserId(String productId, String sUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("SbCustomer_1", "proid = ? AND userId = ?", new String[]{productId, sUserId});
        db.close();
    }
    /**
     * Deletes one product from the user's wish list, with no check for an empty user id.
     */
    public void deleteWishItemByUserId(String productId, String sUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("sbWish", "proid = ? AND userId = ?", new String[]{productId, sUserId});
        db.close();
    }

    /**
     * Clears the user's whole wish list and leaves cart rows untouched.
     */
    public void deleteAllWishItems(String sUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("sbWish", "userId = ?", new String[]{sUserId});
        db.close();
    }

    /**
     * Clears the user's whole cart and leaves wish rows untouched.
     */
    public void deleteAllCartItems(String sUserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("SbCustomer_1", "userId = ?", new String[]{sUserId});
        db.close();
    }
}
