/*
 * Tests FingerPrintParser on UTF-8 server answers. A code of 0 with dfp, expireAt and ttl gives a
 * FingerPrintRecord that validate accepts. A code of "0" whose result lacks ttl gives a
 * FingerPrintValue carrying the answer's message, and an unknown code with no message gives
 * "Unknown error". validate rejects null.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device fingerprint: the server's answer becomes a signed record or an error value. */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintParserTest {

    private FingerPrintResult parse(String json) throws Exception {
        // Encodes as UTF-8 and names the same charset, so the parser decodes exactly the text
        // given.
        return new FingerPrintParser().parse(json.getBytes(StandardCharsets.UTF_8), "UTF-8");
    }

    @Test
    public void signedAnswerBecomesRecord() throws Exception {
        FingerPrintResult result = parse("{\"code\":0,\"result\":{\"dfp\":\"fp1\",\"expireAt\":\"99\",\"ttl\":\"7\"}}");
        assertTrue(result instanceof FingerPrintRecord);
        FingerPrintRecord record = (FingerPrintRecord) result;
        assertEquals("fp1", record.getFingerPrint());
        assertEquals("99", record.getExpireTime());
        assertEquals("7", record.getTtl());
        assertTrue(new FingerPrintParser().validate(result));
    }

    @Test
    public void incompleteOrFailedAnswerBecomesErrorValue() throws Exception {
        // The code is the string "0" here; the missing ttl alone makes the answer an error value
        // carrying its message.
        FingerPrintResult missingTtl = parse("{\"code\":\"0\",\"result\":{\"dfp\":\"fp1\",\"expireAt\":\"99\"},\"message\":\"bad\"}");
        assertEquals("bad", ((FingerPrintValue) missingTtl).getValue());
        FingerPrintResult failed = parse("{\"code\":\"A1\"}");
        assertEquals("Unknown error", ((FingerPrintValue) failed).getValue());
        assertFalse(new FingerPrintParser().validate(null));
    }
}
