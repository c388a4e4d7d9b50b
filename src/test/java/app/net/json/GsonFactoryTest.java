/*
 * Checks the Gson that GsonFactory.create2() builds: which JSON key fills a field, how the text
 * "null" and empty strings are read, and how BigDecimal fields are parsed from quoted or bare
 * numbers.
 */
package app.net.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.junit.Test;

import java.math.BigDecimal;

/** How the replies' models are read: ApiResponseParser's Gson comes from GsonFactory.create2(). */
public class GsonFactoryTest {

    static class Reply {
        /**
         * The JSON in the test carries both nick_name and nickName, so only the annotated name may
         * fill this field.
         */
        @JsonName("nick_name") String nickName;
        @SerializedName("sign") String signature;
        String country;
        BigDecimal balance;
        BigDecimal price;
    }

    private final Gson gson = GsonFactory.create2();

    @Test
    public void fieldsAreReadUnderJsonNameOrSerializedNameElseTheirOwnName() {
        // The nickName key, "other", is ignored because JsonName maps the field to nick_name.
        Reply r = gson.fromJson("{\"nick_name\":\"Ann\",\"nickName\":\"other\",\"sign\":\"hi\",\"country\":\"US\"}",
                Reply.class);
        assertEquals("Ann", r.nickName);
        assertEquals("hi", r.signature);
        assertEquals("US", r.country);
    }

    @Test
    public void nullTextAndEmptyStringsReadAsEmptyAndJsonNullStaysNull() {
        // The string "null" is read like "" and becomes empty, unlike a real JSON null, which
        // leaves the field null.
        Reply r = gson.fromJson("{\"nick_name\":\"null\",\"sign\":\"\",\"country\":null}", Reply.class);
        assertEquals("", r.nickName);
        assertEquals("", r.signature);
        assertNull(r.country);
    }

    @Test
    public void decimalsKeepTheirDigitsAndEmptyOrNullTextIsNoNumber() {
        // The quoted number keeps its trailing zero (12.50, not 12.5), and the bare 0.1 becomes
        // exactly 0.1, not the double nearest to it.
        Reply r = gson.fromJson("{\"balance\":\"12.50\",\"price\":0.1}", Reply.class);
        assertEquals(new BigDecimal("12.50"), r.balance);
        assertEquals(new BigDecimal("0.1"), r.price);
        Reply empty = gson.fromJson("{\"balance\":\"\",\"price\":\"null\"}", Reply.class);
        assertNull(empty.balance);
        assertNull(empty.price);
    }
}
