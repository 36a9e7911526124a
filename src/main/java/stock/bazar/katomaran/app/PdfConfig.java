/*
 * Builds the body of an order invoice as iText PDF content, from an order bean and the app's logo
 * drawable. addContent nests each section inside one single-column main table: the header with
 * logo and title, the customer and order details, the item rows and the price summary. It then
 * adds that table to the caller's document, which must already be open. Each section is its own
 * table wrapped by createTable, and the small static cell helpers differ mainly in alignment,
 * padding and which cell sides get borders. The fonts are built from one static BaseFont loaded
 * from the bundled font file, while addMetaData only sets document properties.
 */
package stock.bazar.katomaran.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import stock.bazar.katomaran.R;
import stock.bazar.katomaran.cart.CartItems;
import stock.bazar.katomaran.cart.MyorderBean;

public class PdfConfig {
    /**
     * Shared source for the fonts in this class; both the static block and the constructor assign
     * it.
     */
    private static BaseFont baseFont;
    // Loaded before the fonts below are built from it, so they use the bundled font too.
    static {
        try {
            baseFont = BaseFont.createFont( "font/sans.TTF", "UTF-8", true );
        } catch (DocumentException | IOException e) {
            // On failure baseFont stays null, and the fonts declared below are then built with a
            // null BaseFont.
            e.printStackTrace();
        }
    }
    /**
     * Background that addContent passes to every section wrapper it builds with createTable.
     */
    private static final BaseColor whiteBase = new BaseColor( 255, 255, 255 );
    private static final BaseColor gray = new BaseColor( 237, 237, 237 );
    /**
     * These Font objects take the BaseFont reference at class initialisation, so a later
     * reassignment of baseFont in the constructor does not change them.
     */
    private static final Font titleFont = new Font( baseFont, 11.0f, Font.BOLD | Font.UNDERLINE );
    private static final Font nameFont = new Font( baseFont, 11.0f, Font.BOLD );
    private static final Font catFont = new Font( baseFont, 9, Font.BOLD );
    private static final Font catFontWhite = new Font( baseFont, 9, Font.BOLD );
    private static final Font catNormalFont = new Font( baseFont, 9, Font.NORMAL );
    private static final Font subFont = new Font( baseFont, 7, Font.NORMAL );
    /**
     * Colour of the invoice title and of the dashed outlines drawn by DottedCell.
     */
    private static final BaseColor pinkBase = new BaseColor( 207, 97, 134 );
    /**
     * Fill colour of the heading cells in the items table.
     */
    private static final BaseColor pinkLightBase = new BaseColor( 255, 64, 129 );


    /**
     * An instance only matters to invoiceFont, which addContent rebuilds from baseFont; the final
     * fonts keep the font loaded at class initialisation.
     */
    public PdfConfig() {
        try {
            // This loads the bundled font/sans.TTF again and embeds it in the PDF. On failure the
            // stack trace is printed and baseFont keeps its previous value.
            baseFont = BaseFont.createFont( "font/sans.TTF", "UTF-8", true );
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // iText allows to add metadata to the PDF which can be viewed in your Adobe
    // Reader
    // under File -> Properties
    public static void addMetaData(Document document) {
        // Each call writes fixed strings into the document properties; nothing here comes from the
        // order.
        document.addTitle("My first PDF");
        document.addSubject("Using iText");
        document.addKeywords("Java, PDF, iText");
        document.addAuthor("Alex Example");
        document.addCreator("Alex Example");
    }

    /**
     * Not final because addContent replaces it on every call; this first value uses the BaseFont
     * from class initialisation.
     */
    private static Font invoiceFont = new Font( baseFont, 20, Font.BOLD, pinkBase );

    // Add content to the PDF
    public static void addContent(Document document, MyorderBean myorderBean, Context context) throws Exception {


        // The invoice font is rebuilt on every call so it uses the current baseFont.
        invoiceFont = new Font( baseFont, 20, Font.BOLD, pinkBase );
        // Each section below becomes one row of this single-column table, so the sections stack
        // vertically in the order they are added.
        PdfPTable mainTable = new PdfPTable( 1 );
        mainTable.setWidthPercentage( 100f );
        mainTable.setWidths( new int[]{1} );
        // Three equal columns: logo, an empty spacer cell, then the title block.
        PdfPTable headerTable = new PdfPTable( 3 );
        headerTable.setWidthPercentage( 100f );
        headerTable.setWidths( new int[]{1, 1, 1} );

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The drawable is decoded to a Bitmap and re-encoded as PNG bytes that iText can read; PNG
        // is lossless, so the quality value has no effect, and a null from decodeResource would
        // throw here.
        BitmapFactory.decodeResource( context.getResources(), R.drawable.sblogo )
                .compress( Bitmap.CompressFormat.PNG, 100, stream );
        Image myImg = Image.getInstance( stream.toByteArray() );
        // Fixes the logo at 70 by 70 points whatever the bitmap's pixel size.
        myImg.scaleAbsolute( 70f, 70f );
        headerTable.addCell( createTextImage( myImg ) );

        PdfPTable headerTable1 = new PdfPTable( 1 );
        headerTable1.setWidthPercentage( 100f );
        headerTable1 .addCell( createTextLeft( "Invoice",invoiceFont) );
        // Shows createdOn exactly as stored, unlike the Date line further down, which keeps only
        // its first word.
        headerTable1.addCell( createTextLeft( myorderBean.getCreatedOn(),catNormalFont) );
        // The empty middle cell keeps the title block in the third column.
        headerTable.addCell( createTextLeft( "",catNormalFont) );
        // Padding 0 and dotted false: the nested table sits flush with no outline.
        headerTable.addCell( createTable( headerTable1, 0, whiteBase,false ) );
        // Asks iText to keep the header on one page rather than split it.
        headerTable.setKeepTogether(true );
        mainTable.addCell( createTable( headerTable, 0, whiteBase ,false) );

        // Two equal halves: customer and payment details on the left, order and delivery details
        // on the right.
        PdfPTable addressTable = new PdfPTable( 2 );
        addressTable.setWidthPercentage( 100f );
        addressTable.setWidths( new int[]{1, 1} );

        PdfPTable addressTable1 = new PdfPTable( 1 );
        addressTable1.setWidthPercentage( 100f );
        addressTable1.setWidths( new int[]{1} );
        addressTable1.addCell( createTextCell("Customers Details",nameFont));
        addressTable1.addCell( createTextCell("Name :" +myorderBean.getName(),catNormalFont));
        addressTable1.addCell( createTextCell("Phone :" +myorderBean.getPhone(),catNormalFont));
        addressTable1.addCell(createTextCell("Address :" +myorderBean.getAddress(),catNormalFont));
        addressTable1.addCell( createTextCell("Comments :" +myorderBean.getComments(),catNormalFont));
        // A cell holding only a newline acts as a blank line between the two groups.
        addressTable1.addCell( createTextCell("\n",nameFont));
        addressTable1.addCell( createTextCell("Payment Information",nameFont));
        addressTable1.addCell( createTextCell("Mode of Payment :" +myorderBean.getPayment(),catNormalFont));
        // Only a null payment id prints COD; an empty string prints as empty.
        addressTable1.addCell( createTextCell("Payment ID :" +((myorderBean.getPaymentId()==null)?"COD":myorderBean.getPaymentId()),catNormalFont));
        addressTable1.setKeepTogether( true );
        PdfPTable addressTable2 = new PdfPTable( 1 );
        addressTable2.setWidthPercentage( 100f );
        addressTable2.setWidths( new int[]{1} );
        addressTable2.addCell( createTextCell("Order Details",nameFont));
        addressTable2.addCell( createTextCell("Order Id :" +myorderBean.getId(),catNormalFont));
        addressTable2.addCell( createTextCell("\n",nameFont));
        addressTable2.addCell( createTextCell("Delivery Details",nameFont));
        addressTable2.addCell( createTextCell("Mode :Speed delivery",catNormalFont));
        // Takes the text before the first space, so a createdOn holding a date and a time
        // separated by a space shows only the date; when createdOn is null or empty, the device's
        // current date is formatted as day-month-year instead.
        if (myorderBean.getCreatedOn()!=null && myorderBean.getCreatedOn().length()>0){
            addressTable2.addCell( createTextCell("Date:" + myorderBean.getCreatedOn().split(" ")[0],catNormalFont));
        }else {
            addressTable2.addCell( createTextCell("Date:" +DateFormat.format("dd-MM-yyyy", new Date().getTime()).toString(),catNormalFont));
        }

        addressTable2.addCell( createTextCell("Estimate Time :3-4 days from date of booking",catNormalFont));
        addressTable2.setKeepTogether( true );

        addressTable.addCell( createTable( addressTable1, 0, whiteBase,false ) );
        addressTable.addCell( createTable( addressTable2, 0, whiteBase,false ) );
        // The two blank cells complete a second row, which adds space below the details; iText
        // lays out only completed rows, so an odd cell count here would leave the last cell out.
        addressTable.addCell( createTextCell("\n",catNormalFont));
        addressTable.addCell( createTextCell("\n",catNormalFont));

        mainTable.addCell( createTable( addressTable, 0, whiteBase ,false) );

        // The widths 0.5, 2, 0.6, 0.8 and 1.1 sum to 5, so Product gets 40% of the width, Total
        // 22%, Rate 16%, Qty 12% and S.NO 10%.
        PdfPTable contentTable = new PdfPTable( 5 );
        contentTable.setWidthPercentage( 100f );
        contentTable.setWidths( new float[]{0.5f,2f, 0.6f, .8f,1.1f} );
        // Five heading cells fill exactly the first row.
        contentTable.addCell( createTextCellBorder( "S.NO",catFont));
        contentTable.addCell( createTextCellBorder( "Product",catFont));
        contentTable.addCell( createTextCellBorder("Qty",catFont));
        contentTable.addCell( createTextCellBorder("Rate",catFont));
        contentTable.addCell( createTextCellBorder("Total",catFont));
        // An empty product list leaves only the heading row, with no closing bottom line.
        for (int i=0;i<myorderBean.getProductBeans().size();i++){
            CartItems cart = myorderBean.getProductBeans().get(i);
            // Quantity and price must be integer strings: Integer.parseInt throws
            // NumberFormatException on a value such as a decimal price, which aborts addContent.
            // For example, quantity 3 and price 250 give 750, which round prints as 750.00 in a
            // locale that uses a dot.
            int totalItem = (Integer.parseInt(cart.getQuantity()) * Integer.parseInt(cart.getPrice()));
            // The last row uses the variants with a bottom border so the table ends with a line;
            // the other rows get only right borders, so the body shows column rules without
            // horizontal lines.
            if (i==myorderBean.getProductBeans().size()-1){
                contentTable.addCell( createTextCellBottomWithRight( String.valueOf(i+1),catNormalFont));
                // Product names use the bold catFont, while the other columns use the normal
                // weight.
                contentTable.addCell( createTextCellBottomWithRight( cart.getName(),catFont));
                contentTable.addCell( createTextCellqutWithBottom( cart.getQuantity(),catNormalFont));
                contentTable.addCell( createTextCelltotalWithBottom( cart.getPrice(),catNormalFont));
                contentTable.addCell( createTextCelltotalWithBottom( round(totalItem,2),catNormalFont));
            }else {
                contentTable.addCell( createTextCellBottom( String.valueOf(i+1),catNormalFont));
                contentTable.addCell( createTextCellBottom( cart.getName(),catFont));
                contentTable.addCell( createTextCellqut( cart.getQuantity(),catNormalFont));
                contentTable.addCell( createTextCelltotal( cart.getPrice(),catNormalFont));
                contentTable.addCell( createTextCelltotal( round(totalItem,2),catNormalFont));
            }
        }

        mainTable.addCell( createTable( contentTable, 0, whiteBase ,false) );

        // The widths 1.6 and 0.4 give the labels 80% and the values 20% of the width.
        PdfPTable priceTable = new PdfPTable( 2 );
        priceTable.setWidthPercentage( 100f );
        priceTable.setWidths( new float[]{1.6f,.4f } );
        priceTable.addCell( TableTextRight( "Grand Total :",catNormalFont ) );
        // Amounts are shown as the bean holds them; nothing here sums or formats them, and Sub
        // Total comes from getAmount, not from the item rows.
        priceTable.addCell( TableTextRightpaddind( myorderBean.getGrandCost(),catNormalFont ) );
        priceTable.addCell( TableTextRight( "Shipping Charge :",catNormalFont ) );
        priceTable.addCell( TableTextRightpaddind( myorderBean.getShipCost(),catNormalFont ) );
        priceTable.addCell( TableTextRight( "COD Charge :",catNormalFont ) );
        priceTable.addCell( TableTextRightpaddind( myorderBean.getSpecialCost(),catNormalFont ) );
        priceTable.addCell( TableTextRight( "Sub Total :",nameFont ) );
        priceTable.addCell( TableTextRightpaddind( myorderBean.getAmount(),nameFont ) );
        priceTable.setKeepTogether( true );
        mainTable.addCell( createTable( priceTable, 0, whiteBase ,false) );

        // With late splitting off, a main-table row that does not fit on the current page is split
        // there rather than moved whole to the next page, so a long item list can continue across
        // pages.
        mainTable.setSplitLate( false );
        // Nothing reaches the document until this single add.
        document.add( mainTable );


    }

    /**
     * Adding the text with addElement puts the cell in composite mode, where iText takes
     * horizontal placement from the paragraph's own alignment, so the text sits left despite the
     * centre setting on the cell.
     */
    public static PdfPCell createTextCellTable(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_LEFT);
        cell.addElement(p1);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setBorder(Rectangle.NO_BORDER );
        return cell;
    }

    /**
     * Left-aligned borderless line with a 15-point left inset, used for every line of the
     * customer, payment, order and delivery blocks.
     */
    public static PdfPCell createTextCell(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_LEFT);
        cell.setPaddingLeft(15f);
        cell.addElement(p1);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setBorder(Rectangle.NO_BORDER );
        return cell;
    }
    /**
     * Borders on the left, right and bottom but not the top, with 15 points of padding above and
     * on the right and 5 below and on the left.
     */
    public static PdfPCell createTextCellTopless(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_LEFT);

        cell.addElement(p1);
        // Measures the top padding from the font's ascender, so middle alignment centres the
        // glyphs rather than the line's leading space.
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(15f);
        cell.setPaddingBottom(5f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(15f);

        cell.setBorder(PdfPCell.LEFT|PdfPCell.RIGHT|PdfPCell.BOTTOM);
        return cell;
    }
    /**
     * Right-aligned Rate and Total cell for every row except the last; only the right border is
     * drawn, forming a column rule.
     */
    private static PdfPCell createTextCelltotal(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_RIGHT);

        cell.addElement(p1);
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(15f);
        cell.setPaddingBottom(5f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(15f);

        cell.setBorder(PdfPCell.RIGHT);
        return cell;
    }
    /**
     * Last-row form of createTextCelltotal; the added bottom border closes the table.
     */
    private static PdfPCell createTextCelltotalWithBottom(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_RIGHT);
        cell.addElement(p1);
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(15f);
        cell.setPaddingBottom(5f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(15f);
        cell.setBorder(PdfPCell.RIGHT|PdfPCell.BOTTOM);
        return cell;
    }
    /**
     * Centred Qty cell, with the same padding and right-only border as the other body cells.
     */
    private static PdfPCell createTextCellqut(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_CENTER);

        cell.addElement(p1);
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(15f);
        cell.setPaddingBottom(5f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(15f);

        cell.setBorder(PdfPCell.RIGHT);
        return cell;
    }
    /**
     * Last-row Qty cell, which adds the bottom border.
     */
    private static PdfPCell createTextCellqutWithBottom(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_CENTER);

        cell.addElement(p1);
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(15f);
        cell.setPaddingBottom(5f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(15f);

        cell.setBorder(PdfPCell.RIGHT|PdfPCell.BOTTOM);
        return cell;
    }
    /**
     * Centred text with left, right and bottom borders and the same padding as the body cells.
     */
    public static PdfPCell createTextCellTopqut(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( PdfPCell.ALIGN_CENTER);

        cell.addElement(p1);
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(15f);
        cell.setPaddingBottom(5f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(15f);

        cell.setBorder(PdfPCell.BOTTOM|PdfPCell.LEFT|PdfPCell.RIGHT);
        return cell;
    }

    /**
     * Same layout and borders as createTextCellTopqut, but with the paragraph aligned right.
     */
    public static PdfPCell createTextCellTotal(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( PdfPCell.ALIGN_RIGHT);

        cell.addElement(p1);
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(15f);
        cell.setPaddingBottom(5f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(15f);

        cell.setBorder(PdfPCell.BOTTOM|PdfPCell.LEFT|PdfPCell.RIGHT);
        return cell;
    }

    /**
     * Right-aligned borderless label for the price summary; the 15-point left padding is its only
     * inset.
     */
    public static PdfPCell TableTextRight(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_RIGHT);
        cell.setPaddingLeft(15f);
        cell.addElement(p1);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setBorder(Rectangle.NO_BORDER );
        return cell;
    }
    /**
     * Value cell of the price summary; padding on both sides keeps the right-aligned amounts 15
     * points clear of the table edge.
     */
    public static PdfPCell TableTextRightpaddind(String text,Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_RIGHT);
        cell.setPaddingLeft(15f);
        cell.setPaddingRight(15f);
        cell.addElement(p1);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setBorder(Rectangle.NO_BORDER );
        return cell;
    }
    /**
     * Draws only a right border; used for the S.NO and Product cells in every row but the last.
     */
    private static PdfPCell createTextCellBottom(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( PdfPCell.ALIGN_LEFT);
        cell.addElement(p1);
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(15f);
        cell.setPaddingBottom(5f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(15f);

        cell.setBorder(PdfPCell.RIGHT);
        return cell;
    }
    /**
     * Last-row S.NO and Product cell, with both right and bottom borders.
     */
    private static PdfPCell createTextCellBottomWithRight(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( PdfPCell.ALIGN_LEFT);
        cell.addElement(p1);
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(15f);
        cell.setPaddingBottom(5f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(15f);

        cell.setBorder(PdfPCell.RIGHT|PdfPCell.BOTTOM);
        return cell;
    }
    /**
     * This is a column heading cell for the items table, filled with pinkLightBase and boxed on
     * all four sides.
     */
    public static PdfPCell createTextCellBorder(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( PdfPCell.ALIGN_CENTER);

        cell.addElement(p1);
        cell.setBackgroundColor(pinkLightBase);
        cell.setUseAscender(true);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setPaddingTop(10f);
        cell.setPaddingBottom(10f);
        cell.setPaddingLeft(5f);
        cell.setPaddingRight(10f);

        cell.setBorder(PdfPCell.RIGHT|PdfPCell.LEFT|PdfPCell.TOP|PdfPCell.BOTTOM);
        return cell;
    }
    /**
     * Wraps a nested table in a borderless cell. Zero top and bottom padding keeps stacked
     * sections flush, and padding sets only the left inset. When dotted is true, a DottedCell
     * draws a dashed outline on all four sides.
     */
    public static PdfPCell createTable(PdfPTable table,int padding, BaseColor color,boolean dotted) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        cell.addElement(table);
        cell.setPaddingTop(0f);
        cell.setPaddingBottom(0f);
        cell.setPaddingLeft(padding);
        cell.setVerticalAlignment(Element.ALIGN_CENTER);
        cell.setHorizontalAlignment( Element.ALIGN_CENTER );
        cell.setBorder(Rectangle.NO_BORDER );
        if (dotted){
            // The event runs when iText lays out the cell and draws over it; Rectangle.BOX sets
            // all four side bits.
            cell.setCellEvent(new DottedCell(Rectangle.BOX));
        }
        cell.setBackgroundColor(color);
        return cell;
    }

    /**
     * The text is left-aligned with 5 points of left padding and no border.
     */
    public static PdfPCell createTextLeft(String text, Font font) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        Paragraph p1 = new Paragraph(text,font);
        p1.setAlignment( Element.ALIGN_LEFT);
        cell.addElement(p1);
        cell.setPaddingLeft(5f);
        cell.setVerticalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(PdfPCell.NO_BORDER);
        return cell;
    }

    /**
     * Holds the logo; 10 points of top padding push it down from the top edge of the header.
     */
    public static PdfPCell createTextImage(Image img) throws DocumentException, IOException {
        PdfPCell cell = new PdfPCell();
        cell.addElement(img);
        cell.setUseAscender(true);
        cell.setPaddingTop(10f);
        cell.setVerticalAlignment(Element.ALIGN_RIGHT);
        cell.setHorizontalAlignment( Element.ALIGN_RIGHT );
        cell.setBorder(PdfPCell.NO_BORDER);
        return cell;
    }
    /**
     * Formats with String.format in the default locale, so the result always has two decimals and
     * may use a comma as separator in some locales; the int totals from addContent are widened to
     * double here.
     */
    public static String round(double value, int places) {
        return String.format("%.2f",value);
    }

    /**
     * This cell event draws dashed borders in pinkBase on whichever sides the border mask
     * selects.
     */
    static class DottedCell implements PdfPCellEvent {

        /**
         * Bit mask of Rectangle side flags; any combination is accepted, including none.
         */
        private int     border;

        public DottedCell(int border) {
            this.border = border;
        }

        @Override
        public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {
            // The line canvas is drawn above the table's backgrounds, so the dashes stay visible
            // over the cell fill.
            PdfContentByte canvas = canvases[PdfPTable.LINECANVAS];
            // saveState and restoreState bracket the dash and colour changes so they do not carry
            // over to later drawing on the same canvas.
            canvas.saveState();

            canvas.setColorStroke(pinkBase);
            canvas.setLineDash(2, 6 ,2); // dash length = 2px, gap = 6px, offset = 2px

            // Each selected side adds one segment to the path; nothing is drawn until the single
            // stroke call below.
            if( (border & Rectangle.TOP) == Rectangle.TOP )
            {
                canvas.moveTo( position.getRight(), position.getTop() );
                canvas.lineTo( position.getLeft(), position.getTop() );
            }

            if( (border & Rectangle.BOTTOM) == Rectangle.BOTTOM )
            {
                canvas.moveTo( position.getRight(), position.getBottom() );
                canvas.lineTo( position.getLeft(), position.getBottom() );
            }

            if( (border & Rectangle.RIGHT) == Rectangle.RIGHT )
            {
                canvas.moveTo( position.getRight(), position.getTop() );
                canvas.lineTo( position.getRight(), position.getBottom() );
            }

            if( (border & Rectangle.LEFT) == Rectangle.LEFT )
            {
                canvas.moveTo( position.getLeft(), position.getTop() );
                canvas.lineTo( position.getLeft(), position.getBottom() );
            }

            // Strokes every segment added above in one pass; with an empty mask the path is empty.
            canvas.stroke();
            canvas.restoreState();
        }
    }
}
