/*
 * Produces the log collector request XML by concatenating the model and OS version into fixed
 * tags.
 */
package com.brivetor.stv.feedback;

/**
 * Builds the XML body of the log collector request from the box's details.
 */
public class BuildXmlUtil {

    public static String toLogCollectorXml(LogCollectorInfo info) {
        // A null model or version appears as the literal text null inside its tag.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<logcollector>\n"
                + "<model>" + info.getModel() + "</model>\n"
                + "<osversion>" + info.getOsVersion() + "</osversion>\n"
                + "</logcollector>";
    }
}
