/*
 * Plain JUnit checks of ApduUtil's status-word helpers and of ApduSecurityUtils' INITIALIZE UPDATE
 * builder and GET STATUS parser. The status helpers judge a response by its last two bytes (four
 * hex digits), whether given as a hex string in either case or as a byte array.
 */
package cn.drarara.nfc.core.util.se;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.drarara.nfc.core.util.se.gp.ApduSecurityUtils;

import java.util.Map;

import org.junit.Test;

public class ApduTest {

	@Test
	public void statusWordsAreReadFromTheEnd() throws Exception {
		assertTrue(ApduUtil.checkSuccess("6F109000"));
		// 9000 at the start doesn't count; only the trailing status word decides.
		assertFalse(ApduUtil.checkSuccess("90006A82"));
		assertTrue(ApduUtil.checkSuccess(Hex.decodeHexString("019000")));
		// A byte array shorter than a status word simply gives false, while the string form of
		// checkFileNotFound throws on a short input, as tested below.
		assertFalse(ApduUtil.checkSuccess(new byte[] { (byte) 0x90 }));
		// For a bare 61xx response the byte after 61 is returned, here "10"; with a leading data
		// byte, as in "016110", the result is null.
		assertEquals("10", ApduUtil.check61Success("6110"));
		assertNull(ApduUtil.check61Success("016110"));
		assertTrue(ApduUtil.checkFileNotFound("6a82"));
		assertFalse(ApduUtil.checkFileNotFound("9000"));
		assertTrue(ApduUtil.checkFileNotFound(new byte[] { 0x6A, (byte) 0x82 }));
		assertEquals("6A82", ApduUtil.getOpCode(new byte[] { 0x01, 0x6A, (byte) 0x82 }));
		assertEquals("6A82", ApduUtil.getOpCode("01026A82"));
		try {
			// Two hex digits are shorter than one status word, and this string form reports that
			// with an IllegalAccessException.
			ApduUtil.checkFileNotFound("82");
			fail("a response shorter than a status word");
		} catch (IllegalAccessException expected) {
		}
	}

	@Test
	public void dataAndAsnDropTheStatusWord() {
		assertEquals("1234", ApduUtil.getResDataStr("12349000"));
		assertArrayEquals(new byte[] { 0x12, (byte) 0xAB }, ApduUtil.getResData("12ab9000"));
		assertEquals("12AB", ApduUtil.getResDataStr(new byte[] { 0x12, (byte) 0xAB, (byte) 0x90, 0x00 }));
		// Traced on "1234ABCD9000": getASN drops the first two bytes and the status word to give
		// ABCD, while getASNAll drops only the status word to give 1234ABCD.
		assertEquals("ABCD", ApduUtil.getASN("1234ABCD9000"));
		assertEquals("ABCD", ApduUtil.getASN(Hex.decodeHexString("1234ABCD9000")));
		assertEquals("1234ABCD", ApduUtil.getASNAll("1234ABCD9000"));
	}

	@Test
	public void initializeUpdateCarriesKeyVersionAndChallenge() {
		byte[] challenge = Hex.decodeHexString("0102030405060708");
		// CLA 80 and INS 50 start INITIALIZE UPDATE; then P1 carries the key version 20, P2 is 00,
		// Lc is 08, and the eight challenge bytes follow.
		assertEquals("80502000080102030405060708",
				Hex.encodeHexString(ApduSecurityUtils.createInitializeUpdateApdu(challenge, (byte) 0x20)));
	}

	@Test
	public void getStatusEntriesAreKeyedByTheirAid() {
		// two E3 entries (the second with a two-byte 9F70 tag), one without 4F, then the status word
		byte[] resp = Hex.decodeHexString("E3094F07A0000000031010"
				+ "E30C4F05A0000000049F70020701"
				+ "E3049F7001FF" + "9000");
		// Traced: E3 09 wraps 4F 07 and a seven-byte AID; E3 0C wraps 4F 05, a five-byte AID, then
		// 9F70 02 0701; E3 04 holds only 9F70, so with no AID to key it by, the map ends up with
		// two entries.
		Map<String, Map<String, byte[]>> entries = ApduSecurityUtils.parserGetStatusResponse(resp);
		assertEquals(2, entries.size());
		assertArrayEquals(Hex.decodeHexString("A0000000031010"), entries.get("A0000000031010").get("4F"));
		assertArrayEquals(new byte[] { 0x07, 0x01 }, entries.get("A000000004").get("9F70"));

		// lengths of 0x80 and more are unsigned: a 137-byte entry holding a 128-byte C5 value
		byte[] large = Hex.decodeHexString("E3894F05A000000005C580" + "00".repeat(128) + "9000");
		// The 137 that length byte 0x89 announces is 2 + 5 for the 4F entry plus 2 + 128 for the
		// C5 entry.
		assertEquals(128, ApduSecurityUtils.parserGetStatusResponse(large).get("A000000005").get("C5").length);
	}
}
