/*
 * Holds one eagerly created shared instance, whose invoicePercent setter keeps a value for the
 * life of the process.
 */
package stock.bazar.katomaran.cart;

/**
 * App-wide settings kept in memory.
 */
public class PreferenceBean {
    private static final PreferenceBean instance = new PreferenceBean();
    private int invoicePercent;

    public static PreferenceBean getInstance() {
        return instance;
    }

    public void setInvoicePercent(int invoicePercent) {
        this.invoicePercent = invoicePercent;
    }
}
