/*
 * Sends a request bean as XML over HTTP and turns the reply into a typed result. handle serializes
 * the bean, renames its root tag, optionally encrypts it, and posts it through a new
 * HttpClientHelper. The listener handed to that helper is built inline. The listener decodes the
 * reply, decrypts it when asked, and reads a status block to decide success. It then either parses
 * the whole reply into outClass or sends an error text to the caller's OnRequestListener. Each
 * call to handle replaces the helper and listener fields.
 */
package com.ralreria.huarun.net;

import android.content.Context;
import android.util.Log;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.NetIn;
import com.ralreria.huarun.encryption.AESC128;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlNetDataTransferWork {
    private final String TAG = XmlNetDataTransferWork.class.getSimpleName();
    private static final String XML_HEAD = "<?xml version='1.0' encoding='utf-8'?>";
    private HttpClientHelper helper;
    private OnNetToolListener listeners = null;

    public <T> void handle(final boolean encryption, final String address, NetIn myRequest, final Class<T> outClass, final OnRequestListener<T> onRequestListener) {
        listeners = new OnNetToolListener() {
            @Override
            public void netOperationSuccess(byte[] response) {
                String responseChar = null;
                boolean success = false;
                boolean intercepted = false;
                boolean otherError = false;
                String result = "";
                String interceptMsg = "";
                String otherErrorMsg = "";

                // An empty or null body skips parsing, leaving success false and result empty, so
                // the call ends in onFail with the generic message.
                if (response != null && response.length > 0) {
                    try {
                        responseChar = new String(response, "utf-8");
                        Log.i(TAG + "responseChar", responseChar);
                        if (encryption) responseChar = AESC128.doDecryption(responseChar);

                        // Addresses containing AddOaConference reply with a string returnCode and
                        // are read as StatusOA. Every other address is read as Status, which holds
                        // an integer result.
                        if (address.contains("AddOaConference")){
                            StatusOA statusoA = (StatusOA)XmlToolW3CAndroid.getInstance().toBean(new ByteArrayInputStream(responseChar.getBytes()), StatusOA.class, null);
                            Log.e("--222--",""+statusoA);
                            if (statusoA != null) {
                                // The codes are checked in this order. S000A000 or 200 mean
                                // success, and 512 means intercepted. Any other non-empty code is
                                // an error carrying returnMesg. An empty code falls through to the
                                // result-attribute lookup. A null statusoA leaves every flag
                                // false, which ends in the generic message.
                                if (statusoA.returnCode.equals(StatusOA.RESULT_OKOA)) {
                                    success = true;
                                } else if (statusoA.returnCode.equals(StatusOA.RESULT_SUCCOA)) {
                                    success = true;
                                    intercepted = false;
                                }else if (statusoA.returnCode.equals(StatusOA.RESULT_ERROA)){
                                    success = false;
                                    intercepted = true;
                                    interceptMsg = statusoA.returnMesg;
                                }else if (!statusoA.returnCode.isEmpty()){
                                    success = false;
                                    otherError = true;
                                    otherErrorMsg = statusoA.returnMesg;
                                } else {
                                    // Takes the first attribute of every direct child of the root
                                    // named result, ignoring case, and the last match wins. A
                                    // match that has no attributes throws into the catch.
                                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                    Document document = documentBuilder.parse(new ByteArrayInputStream(responseChar.getBytes()));
                                    Element docElement = document.getDocumentElement();
                                    NodeList nodeList = docElement.getChildNodes();
                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        Node node = nodeList.item(i);
                                        if (node.getNodeName() != null) {
                                            if (node.getNodeName().equalsIgnoreCase("result"))
                                                result = node.getAttributes().item(0).getTextContent();
                                        }
                                    }
                                }
                            }
                        }else {
                            Status statusLink = (Status) XmlToolW3CAndroid.getInstance().toBean(new ByteArrayInputStream(responseChar.getBytes()), Status.class, null);
                            if (statusLink != null) {
                                // Only an integer result of exactly 200 counts as success.
                                if (statusLink.result == Status.RESULT_OK) {
                                    success = true;
                                } else {
                                    DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                    Document document = documentBuilder.parse(new ByteArrayInputStream(responseChar.getBytes()));
                                    Element docElement = document.getDocumentElement();
                                    NodeList nodeList = docElement.getChildNodes();
                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        Node node = nodeList.item(i);
                                        if (node.getNodeName() != null) {
                                            if (node.getNodeName().equalsIgnoreCase("result"))
                                                result = node.getAttributes().item(0).getTextContent();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A decoding, decryption or parse error reports the generic message and
                        // returns, so no second callback is made.
                        onRequestListener.onFail(setErrorInfo());
                        Log.e(TAG, e.toString());
                        return;
                    }
                }

                if (success) {
                    // The whole reply, not just the status block, is parsed into the caller's
                    // type.
                    T entity = (T) XmlToolW3CAndroid.getInstance().toBean(new ByteArrayInputStream(responseChar.getBytes()), outClass);
                    onRequestListener.onSuccess(entity);
                } else {
                    // Failure text is chosen in this order: the intercept message with a fixed
                    // prefix, then the OA error message, then the result attribute. If all of
                    // those are empty, the generic string is used.
                    if (intercepted) {
                        result = "Intercept later content:" + interceptMsg;
                    }else if (otherError){
                        result = otherErrorMsg;
                        Log.e("--OA_Error--",""+result);
                    } else if (result == null || result.isEmpty()) {
                        result = setErrorInfo();
                    }
                    onRequestListener.onFail(result);
                }
            }

            @Override
            public void netOperationFaile(int dataOperationState) {
                String error = "";
                // A status of 200 arrives at onFail with an empty message. Any other code is
                // looked up in ErrorCode, so 20302 gives the NOUSER text and an unknown code gives
                // an empty string.
                if (dataOperationState != 200) error = ErrorCode.getValue(dataOperationState);
                onRequestListener.onFail(error);
            }

            @Override
            public void netError() {
                onRequestListener.onFail(setErrorInfo());
            }
        };
        String xml = XmlToolW3CAndroid.getInstance().toXml(myRequest);
        xml = XML_HEAD + xml;
        // Every exact opening and closing tag named after the request class is renamed to
        // getHeadMap(). For example, a class A whose getHeadMap returns B is sent as <B>...</B>. A
        // tag that carries attributes would not match.
        xml = xml.replace("<" + myRequest.getClass().getSimpleName() + ">", "<" + myRequest.getHeadMap() + ">");
        xml = xml.replace("</" + myRequest.getClass().getSimpleName() + ">", "</" + myRequest.getHeadMap() + ">");
        Log.i(TAG, "XML\t" + xml);

        // The XML header is encrypted along with the body.
        if (encryption) {
            xml = AESC128.doEncryption(xml);
        }
        byte[] input = xml.getBytes();
        helper = new HttpClientHelper();
        helper.setListener(listeners);
        helper.sendData(address, input);
        Log.i(TAG, "request\t" + xml);
    }

    /**
     * ContextMethod.Init must have run first. Before that, getContext() is null and this line
     * throws.
     */
    private String setErrorInfo() {
        return ((Context) ContextMethod.getInstance().getContext())
                .getResources().getString(R.string.error_info_hint);
    }

    /**
     * Status block of ordinary replies. Only result equal to 200 counts as success.
     */
    public static class Status {
        public int result;

        private final static int RESULT_OK = 200;
    }

    /**
     * Status block of AddOaConference replies. returnMesg supplies the text for intercepted codes
     * and other error codes.
     */
    public static class StatusOA {
        public String returnCode;

        public String returnMesg;

        private final static String RESULT_SUCCOA = "200";
        private final static String RESULT_ERROA = "512";
        private final static String RESULT_OKOA = "S000A000";

    }
}
