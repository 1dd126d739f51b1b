/*
 * Tests XmlToolW3CAndroid in both directions. A LoginRequest becomes XML with one element per
 * field under a root named after the class. XML replies are read into beans by matching element
 * names to field names. stream turns each reply into UTF-8 bytes for toBean. The cases cover int
 * and string fields, empty and unknown elements, a nested bean and a list of repeated elements.
 */
package com.ralreria.huarun.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralreria.huarun.bean.ConferenceDetailResponse;
import com.ralreria.huarun.bean.LoginRequest;
import com.ralreria.huarun.bean.LoginResponse;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class XmlToolW3CAndroidTest {

    private static ByteArrayInputStream stream(String xml) throws Exception {
        return new ByteArrayInputStream(xml.getBytes("utf-8"));
    }

    @Test
    public void loginRequestBecomesTheXmlTheServerExpects() {
        LoginRequest request = new LoginRequest();
        request.setMessageId("ignore");
        request.setUserName("alice");
        request.setPassword("cGFzcw==");
        request.setUserType(1);
        request.setIsAes("1");

        String xml = XmlToolW3CAndroid.getInstance().toXml(request);

        // The XML string is passed as the assertion message, so a failure shows the whole output.
        assertTrue(xml, xml.startsWith("<LoginRequest>") && xml.endsWith("</LoginRequest>"));
        // Fields never set come out as empty elements such as <ddToken/>; only presence is
        // checked, not order.
        for (String element : new String[]{"<messageId>ignore</messageId>", "<userName>alice</userName>",
                "<password>cGFzcw==</password>", "<userType>1</userType>", "<isAes>1</isAes>", "<ddToken/>", "<ticket/>"}) {
            assertTrue(element + " in " + xml, xml.contains(element));
        }
    }

    @Test
    public void loginReplyBecomesLoginResponse() throws Exception {
        String reply = "<?xml version='1.0' encoding='utf-8'?><login><result>200</result><token>T-1</token>"
                + "<userType>1</userType><termId>42</termId><canSip></canSip><WLANSpeed>1024</WLANSpeed>"
                + "<unknown>ignored</unknown></login>";

        // The three-argument toBean with null reads only result into Status, from the same reply
        // that fills LoginResponse on the next line.
        XmlNetDataTransferWork.Status status = (XmlNetDataTransferWork.Status) XmlToolW3CAndroid.getInstance()
                .toBean(stream(reply), XmlNetDataTransferWork.Status.class, null);
        LoginResponse response = (LoginResponse) XmlToolW3CAndroid.getInstance().toBean(stream(reply), LoginResponse.class);

        assertEquals(200, status.result);
        assertEquals(200, response.result);
        assertEquals("T-1", response.token);
        assertEquals(1, response.userType);
        // termId and WLANSpeed are numeric in the reply but stay strings, since their fields are
        // strings.
        assertEquals("42", response.termId);
        // The empty <canSip> element gives 0 for the int field, and <unknown> is passed over
        // without error.
        assertEquals(0, response.canSip);
        assertEquals("1024", response.WLANSpeed);
    }

    @Test
    public void nestedBeanAndListAreFilled() throws Exception {
        String reply = "<onLineConfer><result>200</result><conference><conferId>7</conferId><status>10</status></conference>"
                + "<termList><Term><termId>1</termId><termName>A</termName></Term><Term><termId>2</termId></Term></termList>"
                + "</onLineConfer>";

        ConferenceDetailResponse response = (ConferenceDetailResponse) XmlToolW3CAndroid.getInstance()
                .toBean(stream(reply), ConferenceDetailResponse.class);

        // <conference> fills a nested bean, and each Term inside <termList> becomes a list entry
        // in document order.
        assertEquals("7", response.conference.conferId);
        assertEquals(10, response.conference.status);
        assertEquals(2, response.termList.size());
        assertEquals("A", response.termList.get(0).termName);
        // The second Term has no termName, yet its termId is still read.
        assertEquals("2", response.termList.get(1).termId);
    }
}
