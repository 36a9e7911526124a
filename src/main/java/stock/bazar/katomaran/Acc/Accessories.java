/*
 * The app-side subclass of the library bean. The copy constructor rebuilds one from an
 * AccessoriesAcc by passing the seven constructor fields first and then setting the five fields
 * that only have setters.
 */
package stock.bazar.katomaran.Acc;

import com.evnodex.svlibraryacc.widgets.AccessoriesAcc;

import java.util.ArrayList;

/**
 * An accessory in a shop's stock; price10/50/100 are the dealer prices per unit at 10/50/100 units.
 */
public class Accessories extends AccessoriesAcc {

    public Accessories(String id, String name, String price, String brand, String purpose, ArrayList<String> image, String shopname) {
        super(id, name, price, brand, purpose, image, shopname);
    }

    public Accessories(AccessoriesAcc acc) {
        this(acc.getId(), acc.getName(), acc.getPrice(), acc.getBrand(), acc.getPurpose(), acc.getImage(), acc.getShopname());
        // These fields are not part of the seven-argument constructor, so without these calls the
        // copy would have null stock, dealer prices and category.
        setInstock(acc.getInstock());
        setPrice10(acc.getPrice10());
        setPrice50(acc.getPrice50());
        setPrice100(acc.getPrice100());
        setCategory(acc.getCategory());
    }
}
