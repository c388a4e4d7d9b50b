/*
 * Checks, under Robolectric, the API layer's request and reply rules. RequestParams encrypts each
 * plain field with AesUtil's default key under a 16-character iv kept in its header builder, while
 * files and doNotAES() requests go as they are. BaseResponseCallback.onSuccess decrypts with the
 * iv it is given, reads the code/message/data envelope and calls success, or cError then onError.
 * ApiResponseParser.get reads a list from data.
 */
package app.api.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.data.model.UserProfile2;
import app.util2.AesUtil;

/** The request and reply rules every API call rests on: field encryption, the iv, the envelope. */
@RunWith(RobolectricTestRunner.class)
public class ApiRepliesTest {

    /** Records which hooks of BaseResponseCallback a reply reached. */
    static class Recorder extends BaseResponseCallback {
        /**
         * Hook names in the order they were called, so a test can check both which hooks ran and
         * their sequence.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void success(String data) {
            calls.add("success");
        }

        @Override
        public void cError(ApiResult result, String data) {
            calls.add("cError " + result.getCode());
        }

        @Override
        public void onError(int code, String message) {
            calls.add("onError " + code + " " + message);
        }
    }

    @Test
    public void fieldsGoOutEncryptedUnderTheIvHeaderButUploadsGoAsTheyAre() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", 42);
        params.addParam("photo", new File("a.jpg"));
        LinkedHashMap<String, Object> sent = params.getRequestParameter();
        // The iv sits in the header builder, not among the fields, and it is the one that decrypts
        // them.
        String iv = params.getBuilder().get("iv");
        assertEquals(16, iv.length());
        assertNotEquals("42", sent.get("user_id"));
        assertEquals("42", AesUtil.decryptWithDefaultKey((String) sent.get("user_id"), iv));
        // A File value is not encrypted; it is kept as a File array.
        assertTrue(sent.get("photo") instanceof File[]);

        RequestParams upload = new RequestParams();
        upload.addParam("user_id", 42);
        // With doNotAES() the value keeps its Integer type and no iv header is set.
        upload.doNotAES();
        assertEquals(42, upload.getRequestParameter().get("user_id"));
        assertNull(upload.getBuilder().get("iv"));
    }

    @Test
    public void anEncryptedReplyIsReadWithTheIvOfItsHeader() {
        String iv = AesUtil.newIv();
        Recorder ok = new Recorder();
        ok.onSuccess(iv, AesUtil.encryptWithDefaultKey("{\"code\":0,\"message\":\"\",\"data\":{}}", iv));
        assertEquals(List.of("success"), ok.calls);

        Recorder wrongIv = new Recorder();
        // Decrypting with another iv gives no readable envelope, so no hook runs, not even
        // onError.
        wrongIv.onSuccess(AesUtil.newIv(), AesUtil.encryptWithDefaultKey("{\"code\":0}", iv));
        assertEquals(List.of(), wrongIv.calls);
    }

    @Test
    public void anotherCodeGoesToCErrorThenOnErrorWithTheMessage() {
        Recorder r = new Recorder();
        // With a null iv the body is parsed as it stands; code 420 is not 0, so both error hooks
        // get the reply's code and message.
        r.onSuccess(null, "{\"code\":420,\"message\":\"Not enough diamonds\"}");
        assertEquals(List.of("cError 420", "onError 420 Not enough diamonds"), r.calls);
    }

    @Test
    public void listsAreReadFromDataAndAMissingDataFieldGivesNoList() {
        ArrayList<UserProfile2> users = ApiResponseParser.get(
                "{\"code\":0,\"data\":[{\"user_id\":\"7\",\"nickname\":\"Ann\"}]}");
        assertEquals(1, users.size());
        assertEquals("7", users.get(0).getUser_id());
        assertEquals("Ann", users.get(0).getNickname());
        // A reply without data and a body that is not JSON both give null rather than an empty
        // list.
        assertNull(ApiResponseParser.get("{\"code\":0}"));
        assertSame(null, ApiResponseParser.get("not json"));
    }
}
