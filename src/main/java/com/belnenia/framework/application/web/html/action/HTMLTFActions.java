/*
 * Keeps one lazily created registry that maps each module prefix path to that module's action
 * instances, keyed by request path. On a module's first request, getHTMLConfig calls isInited and
 * then initHTMLTFActions inside its lock, and processTFAction later finds actions with
 * getHTMLTFAction.
 */
package com.belnenia.framework.application.web.html.action;

import com.belnenia.framework.application.web.html.config.HTMLConfig;
import com.belnenia.framework.application.web.html.config.TFActionConfig;

import java.util.HashMap;
import java.util.Map;

public class HTMLTFActions {
    private static volatile HTMLTFActions instance = null;
    /**
     * Maps each prefix path to a map from request path to action.
     */
    private Map module2Actions = new HashMap();
    /**
     * A key here marks a module as done; its Boolean value is never read.
     */
    private Map moduleStatus = new HashMap();

    /**
     * Avoid being instantiated.
     */
    protected HTMLTFActions() {
        super();
    }

    public static HTMLTFActions instance() {
        // createInstance checks again under the class lock, so only one instance is made.
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new HTMLTFActions();
        }
    }

    public boolean isInited(String prefixPath) {
        boolean inited = false;
        if (moduleStatus.containsKey(prefixPath)) {
            inited = true;
        }
        return inited;
    }

    public HTMLTFAction getHTMLTFAction(String prefixPath, String path) {
        // The module must be inited first; an unknown path gives null, which processTFAction
        // treats as no action.
        return (HTMLTFAction)
                ((Map) module2Actions.get(prefixPath)).get(path);
    }

    public void initHTMLTFActions(String prefixPath, HTMLConfig htmlConfig)
            throws HTMLActionInitException {
        TFActionConfig[] actionConfigs =
            htmlConfig.getTFActionConfigs();
        // With null configs nothing is stored, so isInited stays false and getHTMLConfig tries
        // again on the next request.
        if (actionConfigs != null) {
            Map tfActions = new HashMap();
            String className = null;
            try {
                for (int i = 0; i < actionConfigs.length; i++) {
                    className = actionConfigs[i].getClassName();
                    HTMLTFAction action = (HTMLTFAction)
                            Class.forName(className).newInstance();
                    action.init();
                    tfActions.put(
                            actionConfigs[i].getRequestPath(), action);
                }
                // Stored only after every action loads, so a failing class leaves no partial map.
                module2Actions.put(prefixPath, tfActions);
                moduleStatus.put(prefixPath, new Boolean(true));
            } catch (Exception e) {
                throw new HTMLActionInitException(
                        "Fail to init HTML Action." + " Class: "
                        + className, e);
            }
        }
    }
}
