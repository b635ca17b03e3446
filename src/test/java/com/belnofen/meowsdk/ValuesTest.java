/*
 * Checks small value helpers under Robolectric: how a version is read from the package and split
 * into parts, that the pay bean builders return what was set, how the zero and null Number
 * placeholders behave, and how MessageFormatter handles good and bad formats. Each test pins exact
 * outputs, so a change to any of these helpers shows up here.
 */
package com.belnofen.meowsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.belnofen.meowsdk.base.pay.ProductType;
import com.belnofen.meowsdk.base.pay.bean.MeowOrderInfo;
import com.belnofen.meowsdk.base.pay.bean.MeowProductInfo;

import app.state.AppGlobals;
import norravia.MessageFormatter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import version.VersionInfo;
import zero.NullNumber;
import zero.ZeroNumberA;
import zero.ZeroNumberB;
import zero.ZeroNumberC;
import zero.ZeroNumberE;

@RunWith(RobolectricTestRunner.class)
public class ValuesTest {
    @Before
    public void setUp() {
        // TestSdk sets this static flag to true, so it is cleared here before each test.
        AppGlobals.sIsDebuggable = false;
    }

    @Test
    public void versionIsReadFromThePackageAndParsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionName = "1.2.3-45.beta";
        info.setLongVersionCode(10203045L);
        // Installs the edited PackageInfo so the package manager returns these values for this
        // app's package.
        shadowOf(app.getPackageManager()).installPackage(info);
        AppGlobals.sApplicationContext = app;

        assertEquals(10203045L, VersionInfo.Companion.getVersionCode());
        assertEquals("1.2.3-45.beta", VersionInfo.Companion.getVersionName());
        VersionInfo.ParsedVersion parsed = VersionInfo.Companion.getParsedVersion();
        assertEquals("1.2.3.45 beta", parsed.getVersionText() + " " + parsed.getSuffix());
        assertEquals("10203045", parsed.getVersionCodeText());
        // The code 10203045 fits in an int, so getIntVal gives the same number.
        assertEquals(10203045, parsed.getIntVal());
    }

    @Test
    public void unparsableVersionsStayZero() {
        // "release" holds no digits, so all four parts stay 0 and the suffix is empty.
        VersionInfo.ParsedVersion parsed = new VersionInfo.ParsedVersion("release");
        assertEquals("0.0.0.0", parsed.getVersionText());
        assertEquals("", parsed.getSuffix());
        // "0x1F" is read as hex 31, while "x1" cannot be parsed and falls back to the given
        // default of 5.
        assertEquals(31, parsed.parseIntOrDefault("0x1F", 0));
        assertEquals(5, parsed.parseIntOrDefault("x1", 5));
    }

    @Test
    public void payBeansGiveBackWhatTheBuilderSet() {
        MeowOrderInfo order = new MeowOrderInfo.Builder().productId("gems").productType(ProductType.INAPP).name("Gems")
                .desc("100 gems").amount("0.99").setFormatPrice("$0.99").unit("USD").offerToken("offer")
                .busOrderId("order-1").uid("user-1").attach("extra").build();
        // ProductType.INAPP shows up as "inapp" in the joined getters, and getFormatterPrice
        // returns what the builder's setFormatPrice set.
        assertEquals("gems inapp Gems 100 gems 0.99 $0.99 USD order-1 user-1 extra", String.join(" ", order.getProductId(),
                order.getProductType(), order.getName(), order.getDesc(), order.getAmount(), order.getFormatterPrice(),
                order.getUnit(), order.getBusOrderId(), order.getUid(), order.getAttach()));
        assertEquals("offer", order.orderInfo.offerToken);
        // The expected text has a space before "=" after busOrderId, so the substring must match
        // toString's output character for character.
        assertTrue(order.toString(), order.toString().contains("productId=gems productType=inapp busOrderId =order-1"));
        // A null argument still gives an empty bus order id rather than null.
        assertEquals("", new MeowOrderInfo(null).getBusOrderId());

        MeowProductInfo product = new MeowProductInfo.Builder().setProductId("vip").setProductType(ProductType.SUBS)
                .setName("VIP").setDesc("month").setAmount("4.99").setUnit("EUR").setFormatPrice("4,99 €").build();
        assertEquals("vip subs VIP month 4.99 4,99 € EUR", String.join(" ", product.getProductId(), product.getProductType(),
                product.getName(), product.getDesc(), product.getAmount(), product.getFormatterPrice(), product.getUnit()));
        assertTrue(product.toString(), product.toString().contains("amount=4.99,formatPrice=4,99 €,unit=EUR"));
    }

    @Test
    public void numberPlaceholdersReadAsZeroOrThrowAsNull() {
        // All four zero classes report 0 in every numeric form and in toString, and share the hash
        // code 31.
        for (Number zero : new Number[]{new ZeroNumberA(), new ZeroNumberB(), new ZeroNumberC(), new ZeroNumberE()}) {
            assertEquals(0, zero.intValue());
            assertEquals(0L, zero.longValue());
            assertEquals(0.0, zero.doubleValue(), 0);
            assertEquals("0", zero.toString());
            assertEquals(31, zero.hashCode());
        }
        assertEquals(new ZeroNumberA(), new ZeroNumberA());
        assertEquals(0, new ZeroNumberE().compareTo(new ZeroNumberE()));
        // compareTo across two different zero classes throws ClassCastException, while two
        // instances of the same class compare equal.
        assertThrows(ClassCastException.class, () -> new ZeroNumberB().compareTo(new ZeroNumberC()));

        // Unlike the zero classes, its value and hash calls throw instead of returning 0.
        NullNumber none = new NullNumber();
        assertThrows(NullPointerException.class, none::intValue);
        assertThrows(NullPointerException.class, none::hashCode);
        assertEquals("null", none.toString());
        assertEquals(none, new NullNumber());
    }

    @Test
    public void messageFormatterKeepsPlainTextAndDropsBadFormats() {
        // "%%" becomes a literal percent sign once the argument is formatted in.
        assertEquals("5% off", MessageFormatter.format("%d%% off", 5));
        // With no arguments the text comes back unchanged, lone percent sign included.
        assertEquals("100% sure", MessageFormatter.format("100% sure"));
        // A mismatched argument, or a null format below, yields an empty string instead of an
        // exception.
        assertEquals("", MessageFormatter.format("%d", "five"));
        assertEquals("", MessageFormatter.format(null, 1));
    }
}
