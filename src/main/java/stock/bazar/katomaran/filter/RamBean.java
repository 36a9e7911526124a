/*
 * Immutable holder of one ram string, the value of a ram chip.
 */
package stock.bazar.katomaran.filter;

public class RamBean {
    private final String ram;

    public RamBean(String ram) {
        this.ram = ram;
    }

    public String getRam() {
        return ram;
    }
}
