/*
 * Looks up texts by key in a ResourceBundle; MESSAGE_RESOURCE shares one instance for the message
 * bundle.
 */
package com.selnorio.common.resource;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 Texts of a properties bundle, looked up by key.
 */
public class AtCommonResource implements Serializable {
    public static final AtCommonResource MESSAGE_RESOURCE = new AtCommonResource("com.selnorio.common.resource.MessageResource");

    private String bundleName;

    public AtCommonResource(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getText(String key) {
        // The bundle is fetched for the default locale; a missing key throws
        // MissingResourceException.
        return ResourceBundle.getBundle(bundleName).getString(key);
    }
}
