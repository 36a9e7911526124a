package stock.bazar.katomaran;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import stock.bazar.katomaran.app.Appconfig;
import stock.bazar.katomaran.app.DatabaseHelper;
import stock.bazar.katomaran.cart.CartItems;

/** The cart/wish store and the price rules the shop screens rest on. */
public class RulesTest extends ShopTest {
    private static CartItems item(String id, String qty) {
        CartItems c = new CartItems();
        c.setId(id);
        c.setName("Galaxy");
        c.setPrice("1000");
        c.setQuantity(qty);
        return c;
    }

    /** Adding a product again replaces its row (no duplicate); rows and counts are per user; an upgrade empties both tables. */
    @Test
    public void cartAndWishUpsertPerUser() {
        DatabaseHelper db = new DatabaseHelper(context());
        db.insertCart(item("101", "1"), "guest");
        db.insertCart(item("101", "3"), "guest");
        db.insertCart(item("102", "1"), "guest");
        db.insertCart(item("101", "2"), "1");
        assertEquals(2, db.getCartCount("guest"));
        assertEquals("3", db.getAllItemsByUserId("guest").get(0).getQuantity());
        assertEquals(1, db.getCartCount("1"));
        assertEquals(0, db.insertCart(item("103", "1"), ""));
        db.deleteCartItemByUserId("101", "1");
        assertEquals(0, db.getCartCount("1"));
        assertEquals(2, db.getCartCount("guest"));

        db.insertWish(item("101", "4"), "2");
        db.insertWish(item("101", "4"), "2");
        assertEquals(1, db.getWishCount("2"));
        assertEquals("1", db.getAllWishItemsByUserId("2").get(0).getQuantity());
        assertEquals(0, db.getWishCount("guest"));

        // a version change starts both tables afresh
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getCartCount("guest") + db.getWishCount("2"));
    }

    /** Price as the product screens compute it: category percentage added, then rounded; dealer best price 8% off. */
    @Test
    public void priceRules() {
        assertEquals(1025, Appconfig.getRoundPrice("1000", Appconfig.getPercentageByCategory(1000, "2.5", 1)));
        // a category not loaded yet reads "0": the price stays
        assertEquals(999, Appconfig.getRoundPrice("999", Appconfig.getPercentageByCategory(999, "0", 1)));
        assertEquals(11357, Appconfig.getBestPricephone(12345, 8f));
    }
}
