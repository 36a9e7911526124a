/*
 * Gson fills these private fields by name from each object of the myOrders data array. There are
 * getters only, so the code here reads the bean but never changes it. MyOrderActivity shows id,
 * createdOn and amount in the list and passes the whole bean to PdfConfig for the invoice.
 */
package stock.bazar.katomaran.cart;

import java.util.List;

/**
 * One order as the server's myOrders reply gives it (read with Gson).
 */
public class MyorderBean {
    private String id;
    private String createdOn;
    private String name;
    private String phone;
    private String address;
    private String comments;
    private String payment;
    private String paymentId;
    private String amount;
    private String grandCost;
    private String shipCost;
    private String specialCost;
    /**
     * The order's lines, each read as a CartItems with the same field-name mapping.
     */
    private List<CartItems> productBeans;

    public String getId() {
        return id;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getComments() {
        return comments;
    }

    public String getPayment() {
        return payment;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getAmount() {
        return amount;
    }

    public String getGrandCost() {
        return grandCost;
    }

    public String getShipCost() {
        return shipCost;
    }

    public String getSpecialCost() {
        return specialCost;
    }

    public List<CartItems> getProductBeans() {
        return productBeans;
    }
}
