/*
 * Immutable holder of one rom string, the value of a rom chip.
 */
package stock.bazar.katomaran.filter;

public class RomBean {
    private final String rom;

    public RomBean(String rom) {
        this.rom = rom;
    }

    public String getRom() {
        return rom;
    }
}
