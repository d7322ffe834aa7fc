package com.belnenia.framework.application.web.html.action;

import com.belnenia.framework.application.i18n.BrowserLocaleLookup;
import com.belnenia.framework.application.i18n.ConfigLocaleLookup;
import com.belnenia.framework.application.i18n.I18NException;
import com.belnenia.framework.application.i18n.I18NHandler;
import com.belnenia.framework.application.i18n.I18NWebHandler;
import com.belnenia.framework.application.i18n.LocaleLookup;
import com.belnenia.framework.application.i18n.RequestLocaleLookup;
import com.belnenia.framework.application.statistics.Statistics;
import com.belnenia.framework.application.statistics.StatisticsManager;
import com.belnenia.framework.application.web.RequestProcessor;
import com.belnenia.framework.application.web.RequestProcessorInitException;
import com.belnenia.framework.application.web.WebConstant;
import com.belnenia.framework.application.web.html.config.BuildHTMLConfigException;
import com.belnenia.framework.application.web.html.config.DummyForwardConfig;
import com.belnenia.framework.application.web.html.config.FormBeanConfig;
import com.belnenia.framework.application.web.html.config.GatewayConfig;
import com.belnenia.framework.application.web.html.config.HTMLConfig;
import com.belnenia.framework.application.web.html.config.HTMLConfigBuilder;
import com.belnenia.framework.application.web.html.config.TFActionConfig;
import com.belnenia.framework.application.web.util.RequestUtil;
import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.exception.TFSystemException;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Drives one HTML request through a fixed pipeline: config, headers, cache control, statistics,
 * i18n, preprocessing, dummy forwards, action lookup, form bean, validation, action, forward. Any
 * step that has already answered the client returns early so nothing is written twice.
 */
public class HTMLRequestProcessor implements RequestProcessor {
    /**
    * java.lang.Throwable
    */
    protected static final String THROWABLE = "java.lang.Throwable";

    /**
    * com.belnenia.framework.foundation.exception.TFSystemException
    */
    protected static final String TFSYSTEMEXCEPTION = "com.belnenia.framework.foundation.exception.TFSystemException";

    /**
     * Constant of the link for showing statistics.
     */
    protected static final String SHOW_STATISTICS_LINK = "/show-statistics.do";

    /**
     * Constants of parameter name used to access the statistics.
     */
    protected static final String SHOW_STATISTICS_ROOT_FIELD = "user";
    protected static final String SHOW_STATISTICS_PASSWORD_FIELD = "password";
    /**
     * The statistics page needs the user and password of framework.conf's statistics-setting
     * together with the path /show-statistics.do.
     */
    protected static final String SHOW_STATISTICS_ROOT_SETTING = "//statistics-setting/@user";
    protected static final String SHOW_STATISTICS_PASSWORD_SETTING = "//statistics-setting/@password";

    /**
    * HTML Config Builder.
    */
    protected HTMLConfigBuilder configBuilder = HTMLConfigBuilder.instance();

    /**
     * Statistics instance.
     */
    protected Statistics tfActionStatistics =
            StatisticsManager.instance().getStatistic("TFAction");

    /**
     * Logging.
     */
    protected Logger logger = LoggerFactory.instance().getLogger(this);

    /**
    * Default Constructor.
    */
    public HTMLRequestProcessor() {
    }

    /**
    * Constructor with <code>HTMLConfigBuilder</code>.
    */
    public HTMLRequestProcessor(HTMLConfigBuilder builder) {
        configBuilder = builder;
    }

    /**
     * Process client request.
     *
     * @param request The client request.
     * @param response The response to the client request.
     * @param modulePrefixPath the module's prefix path.
     * @exception ServletException Servlet exception.
     * @exception IOException IO exception.
     */
    public final void doProcess(HttpServletRequest request,
                                HttpServletResponse response,
                                String modulePrefixPath)
                throws ServletException, IOException {
        // HTML Config object.
        HTMLConfig htmlConfig = null;

        try {
            // Runs first so the exception handlers below can find error views; if it throws,
            // htmlConfig stays null.
            htmlConfig = getHTMLConfig(modulePrefixPath);

            // Process request path.
            String path = RequestUtil.processPath(request);
            if (logger.isDebugEnabled()) {
                logger.debug("Request Path: " + path);
            }

            // if path is null
            if (path == null) {
                // send back error code.
                response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                // Nothing can be matched without a path, so the request is rejected before any
                // header or session work.
                return;
            }

            // Process content header.
            processContentHeader(request, response);

            // Process cache controlling.
            processCacheControl(request, response, htmlConfig);

            // determine whether to show statistics
            if (showStatistics(request, path)) {
                // This check comes before i18n and preprocessing, so the statistics page needs no
                // session and is never intercepted.
                printStatistics(response);
                return;
            }

            // Process i18n here.
            processI18N(request, response);

            // preprocess
            if (preprocess(request, response, htmlConfig)) {
                // if preprocess has intercepted the request,
                // just return.
                return;
            }

            // Process dummy forward here.
            if (processDummyForward(request, response, path, htmlConfig)) {
                // short-circuit if dummy forward has forwarded.
                return;
            }

            // Process matching TFAction configuration.
            TFActionConfig actionConfig =
                    processTFActionConfig(request, response, htmlConfig, path);

            // if no matching TFAction configuration was found
            if (actionConfig == null) {
                // show default page.
                showDefault(request, response, htmlConfig);
                // Short-Circuit.
                return;
            }

            // Process TFActionFormBean.
            TFActionFormBean formBean =
                    processTFActionFormBean(request, response, htmlConfig, actionConfig);

            // if it is required to validate TFActionFormBean
            if (formBean != null) {
                // If validation not successful.
                if (!validateTFActionFormBean(request, response, formBean, actionConfig)) {
                    // short-cicuit.
                    return;
                }
            }

            // Process TFAction and get HTMLForward.
            HTMLForward forward = processTFAction(request, response,
                        modulePrefixPath, path, formBean,
                        htmlConfig.getGatewayConfig(), actionConfig);

            // Process HTMLForward.
            processHTMLForward(request, response, forward);
        } catch (BuildHTMLConfigException e) {
            // htmlConfig is still null here, so the only possible answer is a bare 500.
            if (logger.isErrorEnabled()) {
                logger.error("Failed to build HTML Config. File", e);
            }

            // return internal server error code.
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } catch (ProcessI18NException e) {
            if (logger.isErrorEnabled()) {
                logger.error("Process I18N error.", e);
            }

            // forward to exception handler view.
            String errorPage = htmlConfig.getGatewayConfig()
                    .getExceptionsConfig()
                    .findViewByExceptionName(e.getClass().getName());
            // The error view reads the exception under the standard JSP exception attribute name.
            request.setAttribute(WebConstant.WEB_ERROR, e);
            RequestDispatcher dispatcher =
                    request.getRequestDispatcher(errorPage);
            dispatcher.forward(request, response);
        } catch (PreprocessingException e) {
            if (logger.isErrorEnabled()) {
                logger.error("Pre-process error.", e);
            }

            // forward to exception handler view.
            String errorPage = htmlConfig.getGatewayConfig()
                    .getExceptionsConfig()
                    .findViewByExceptionName(e.getClass().getName());
            request.setAttribute(WebConstant.WEB_ERROR, e);
            RequestDispatcher dispatcher =
                    request.getRequestDispatcher(errorPage);
            dispatcher.forward(request, response);
        } catch (ProcessTFActionFormBeanException e) {
            if (logger.isErrorEnabled()) {
                logger.error("Process TFActionFormBean error.", e);
            }

            // forward to exception handler view.
            String errorPage = htmlConfig.getGatewayConfig()
                    .getExceptionsConfig()
                    .findViewByExceptionName(e.getClass().getName());
            request.setAttribute(WebConstant.WEB_ERROR, e);
            RequestDispatcher dispatcher =
                    request.getRequestDispatcher(errorPage);
            dispatcher.forward(request, response);
        } catch (TFSystemException e) {
            if (logger.isErrorEnabled()) {
                logger.error("TFSystemException is caught.", e);
            }

            // forward to exception handler view.
            request.setAttribute(WebConstant.WEB_ERROR, e);
            // TFSystemException can come from getHTMLConfig itself, when htmlConfig is still null,
            // so there is no error view to look up.
            if (htmlConfig != null) {
                String errorPage = htmlConfig.getGatewayConfig()
                        .getExceptionsConfig()
                        .findViewByExceptionName(TFSYSTEMEXCEPTION);
                RequestDispatcher dispatcher =
                        request.getRequestDispatcher(errorPage);
                dispatcher.forward(request, response);
            } else {
                // send internal server error
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        } catch (Throwable e) {
            if (logger.isErrorEnabled()) {
                logger.error("Unexpected error.", e);
            }

            // forward to exception handler view.
            request.setAttribute(WebConstant.WEB_ERROR, e);
            // Catches everything, Errors included; without a config the client gets a plain 500.
            if (htmlConfig != null) {
                String errorPage = htmlConfig.getGatewayConfig()
                        .getExceptionsConfig()
                        .findViewByExceptionName(THROWABLE);
                RequestDispatcher dispatcher =
                        request.getRequestDispatcher(errorPage);
                dispatcher.forward(request, response);
            } else {
                // send internal server error
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }


    /**
     * Preprocess request.
     *
     * @param request The client request.
     * @param response The response to the client request.
     * @param config HTML config.
     * @return boolean value intercepted or not. If return true,
     * module will not continue processing the request.
     */
    protected boolean preprocess(HttpServletRequest request,
                                 HttpServletResponse response,
                                 HTMLConfig config)
                 throws PreprocessingException {
         // default: does nothing.
         return false;
    }

    /**
    * Do clean work here.
    */
    public void destroy() {
        // do nothing
    }

    /**
     * Initialization.
     *
     * @exception RequestProcessorInitException Exception during initialization.
     */
    public void init() throws RequestProcessorInitException {
    }

    /**
     * Check if the instance is in initialized.
     *
     * @return boolean true if in initialized state, otherwise return false.
     */
    public boolean isInit() {
        // There is no setup state, so this always reports true.
        return true;
    }

    /**
     * Do globalization.
     *
     * @param request The servlet request.
     * @param response The servlet response.
     * @exception ProcessI18NException Processing I18N exception.
     */
    protected void processI18N(HttpServletRequest request,
                               HttpServletResponse response)
            throws ProcessI18NException {
        // This creates a session if none exists, since the I18N handler is stored per session.
        HttpSession session = request.getSession();

        Locale locale = null;

        // The locale taken from the request wins, then the browser's, then the configured one.
        locale = LocaleLookup.lookup(new RequestLocaleLookup(), request);
        if (locale == null) {
            locale = LocaleLookup.lookup(new BrowserLocaleLookup(), request);
        }
        if (locale == null) {
            locale = LocaleLookup.lookup(new ConfigLocaleLookup(), request);
        }

        // One handler per session is kept under I18N_HANDLER and reused across requests.
        I18NHandler i18nHandler = (I18NHandler)
                session.getAttribute(WebConstant.I18N_HANDLER);
        if (i18nHandler == null) {
            i18nHandler = new I18NWebHandler();
            session.setAttribute(WebConstant.I18N_HANDLER, i18nHandler);
        }

        try {
            i18nHandler.setLocale(locale);
        } catch (I18NException e) {
            logger.error("Unable to load appropriate resource bundle. " +
                         "Locale: <" + locale + ">.", e);
            throw new ProcessI18NException(
                    "Unable to load appropriate resource bundle." +
                    " Locale: <" + locale + ">.", e);
        }
    }

    /**
    * Called when no matching action configuration is found:
    * redirects to the default page if one is configured,
    * otherwise sends an error.
    */
    protected void showDefault(HttpServletRequest request,
                               HttpServletResponse response,
                               HTMLConfig htmlConfig)
            throws IOException, ServletException {
        if (logger.isDebugEnabled()) {
            logger.debug("showDefault");
        }

        // Get default dummy forward config.
        DummyForwardConfig defaultDummyForwardConfig =
                htmlConfig.getDefaultDummyForwardConfig();

        // if default dummy forward configuration is found
        if (defaultDummyForwardConfig != null) {
            // Example: context /app, servlet /html and request path /home.do give a redirect to
            // /app/html/home.do.
            String defaultView = request.getContextPath()
                                 + request.getServletPath()
                                 + defaultDummyForwardConfig.getRequestPath();
            if (logger.isDebugEnabled()) {
                logger.debug("Default View: " + defaultView);
            }

            // send redirect.
            response.sendRedirect(defaultView);
        } else {
            // otherwise, send error.
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

    }

    /**
     * Retrieve HTML configuration from cache or build a new one.
     *
     * @param prefixPath The prefix path.
     * @exception BuildHTMLConfigException
     * @exception HTMLActionInitException
     * @return HTML configuration object.
     */
    protected HTMLConfig getHTMLConfig(String prefixPath)
            throws BuildHTMLConfigException, HTMLActionInitException {
        if (logger.isDebugEnabled()) {
            logger.debug("getHTMLConfig");
        }

        HTMLConfig htmlConfig = null;
        // Double-checked: the unlocked check keeps built modules with their actions set up off the
        // lock, and the locked recheck stops two threads from building the same module.
        if (!configBuilder.containsHTMLConfig(prefixPath)
                || !HTMLTFActions.instance().isInited(prefixPath)) {
            synchronized (this) {
                if (!configBuilder.containsHTMLConfig(prefixPath)) {
                    configBuilder.buildHTMLConfig(prefixPath);
                    htmlConfig = configBuilder.getHTMLConfig(prefixPath);
                } else {
                    htmlConfig = configBuilder.getHTMLConfig(prefixPath);
                }

                // Initialize HTMLTFActions
                if (!HTMLTFActions.instance().isInited(prefixPath)) {
                    HTMLTFActions.instance().initHTMLTFActions(prefixPath, htmlConfig);
                }
            }
        } else {
            // When the config is built and its actions set up, neither is repeated here.
            htmlConfig = configBuilder.getHTMLConfig(prefixPath);
        }

        return htmlConfig;
    }

    /**
     * Process matching HTMLTFAction.
     *
     * @param request The servlet request.
     * @param response The servlet response.
     * @param prefixPath The prefix path.
     * @param requestPath request path.
     * @param formBean TFActionFormBean.
     * @param gwConfig Gateway configuration.
     * @param actionConfig Matched TFAction configuration.
     * @exception IOException Exception.
     * @exception ServletException Exception.
     * @return an HTMLForward object.
     */
    protected HTMLForward processTFAction(HttpServletRequest request,
                                          HttpServletResponse response,
                                          String prefixPath,
                                          String requestPath,
                                          TFActionFormBean formBean,
                                          GatewayConfig gwConfig,
                                          TFActionConfig actionConfig)
            throws ServletException, IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("processTFAction");
        }

        HTMLForward forward = null;
        HTMLTFAction tfaction = null;
        long time = 0;

        // A null result leaves forward null, which processHTMLForward treats as nothing to do.
        tfaction = HTMLTFActions.instance().getHTMLTFAction(prefixPath, requestPath);
        if (tfaction != null) {
            // if statistics is turned on
            if (gwConfig.doStatistics()) {
                // Timing is taken only when statistics are on, and it covers doStart, execute and
                // doEnd together.
                time = System.currentTimeMillis();
            }

            // do start
            tfaction.doStart(request, response);

            // execute
            forward = tfaction.execute(request, response,
                        formBean, actionConfig);

            // do end
            tfaction.doEnd(request, response);

            // if statistics is turned on
            if (gwConfig.doStatistics()) {
                // If execute or doEnd throws, no time is recorded for that call.
                time = System.currentTimeMillis() - time;
                tfActionStatistics.update(tfaction.getClass().getName(), time);
            }
        }

        return forward;
    }

    /**
     * Process HTMLForward.
     *
     * @param request The servlet request.
     * @param response The servlet response.
     * @param forward HTMLForward object. If the value is null, it
     * should do nothing.
     * @exception IOException Exception.
     * @exception ServletException Exception.
     */
    protected void processHTMLForward(HttpServletRequest request,
                                      HttpServletResponse response,
                                      HTMLForward forward)
            throws IOException, ServletException {
        if (logger.isDebugEnabled()) {
            logger.debug("processHTMLForward");
        }

        // If HTMLForward either returned or set
        if (forward != null) {
            String fwdPath = forward.getPath();
            if (logger.isDebugEnabled()) {
                logger.debug("HTML Forward Path: " + fwdPath);
            }

            // if forward page is not specified.
            if (fwdPath == null) {
                // send internal server error
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                // A forward with no path is a setup error, so the client gets a 500.
                return;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Is HTML Re-direct: " + forward.isRedirect());
                logger.debug("Redirect Path: "
                             + request.getContextPath() + fwdPath);
            }

            // if re-direct
            if (forward.isRedirect()) {
                // Redirect paths are relative to the context and get the context path added;
                // server-side forwards are already context-relative.
                response.sendRedirect(request.getContextPath() + fwdPath);
            } else {
                // forward
                request.getRequestDispatcher(fwdPath).forward(request, response);
            }
        }
    }

    /**
     * Process TFActionFormBean.
     *
     * @param request The servlet request.
     * @param response The servlet response.
     * @param htmlConfig HTMLConfig object.
     * @param actionConfig Matched TFAction configuration.
     * @exception ProcessTFActionFormBeanException Process TFActionFormBean exception.
     */
    protected TFActionFormBean processTFActionFormBean(HttpServletRequest request,
                                                       HttpServletResponse response,
                                                       HTMLConfig htmlConfig,
                                                       TFActionConfig actionConfig)
            throws ProcessTFActionFormBeanException {
        if (logger.isDebugEnabled()) {
            logger.debug("processTFActionFormBean");
        }

        // default return null.
        TFActionFormBean formBean = null;

        // Get session from request.
        HttpSession session = request.getSession();

        // TFActionFormBean name from TFAction configuration.
        String formName = actionConfig.getFormName();
        if (logger.isDebugEnabled()) {
            logger.debug("Form Name: " + formName);
        }

        // if form name is specified in TFAction configuration
        if (formName != null) {
            // Get FormBeanConfig object.
            FormBeanConfig formBeanConfig = htmlConfig.findFormBeanConfig(formName);

            // if form bean config exists
            if (formBeanConfig != null) {
                // get class name.
                String className = formBeanConfig.getClassName();
                if (logger.isDebugEnabled()) {
                    logger.debug("Class Name: " + className);
                }

                // Try to get TFActionFormBean first
                if (WebConstant.SCOPE.REQUEST.equalsIgnoreCase(actionConfig.getScope())) {
                    formBean = (TFActionFormBean) request.getAttribute(formName);
                } else if (WebConstant.SCOPE.SESSION.equalsIgnoreCase(actionConfig.getScope())) {
                    formBean = (TFActionFormBean) session.getAttribute(formName);
                }

                if (formBean == null) {
                    // Get current thread context class loader.
                    ClassLoader loader = Thread.currentThread()
                                               .getContextClassLoader();
                    // When the thread has no context class loader, the framework's own loader is
                    // used.
                    if (loader == null) {
                        loader = RequestProcessor.class.getClassLoader();
                    }

                    // create TFActionFormBean object.
                    try {
                        // The bean class needs a public no-argument constructor.
                        formBean = (TFActionFormBean)
                                   loader.loadClass(className).newInstance();
                    } catch (Exception e) {
                        throw new ProcessTFActionFormBeanException(
                                "Unable to load TFActionFormBean. Bean: <"
                                + className + ">.", e);
                    }
                }

                // populate with request's parameters
                try {
                    // Request parameters are written over the fields of a reused scoped bean, and
                    // the bean is stored again afterwards.
                    RequestUtil.populate(formBean, request);

                    // save to request or session
                    if (WebConstant.SCOPE.REQUEST.equalsIgnoreCase(actionConfig.getScope())) {
                        request.setAttribute(formName, formBean);
                    } else if (WebConstant.SCOPE.SESSION.equalsIgnoreCase(actionConfig.getScope())) {
                        session.setAttribute(formName, formBean);
                    }
                } catch (Exception e) {
                    throw new ProcessTFActionFormBeanException(
                            "Unable to populate TFActionFormBean. Bean: <"
                            + className + ">.", e);
                }
            }
        }

        // Null when the action names no form or the form name has no config; doProcess then skips
        // validation.
        return formBean;
    }

    /**
     * Validate TFActionFormBean.
     *
     * @param request The servlet request.
     * @param response The servlet response.
     * @param formBean TFActionFormBean object.
     * @param actionConfig TFAction configuration object.
     * @exception IOException Exception.
     * @exception ServletException Exception.
     * @return boolean true if validation successful, otherwise return false.
     */
    protected boolean validateTFActionFormBean(HttpServletRequest request,
                                               HttpServletResponse response,
                                               TFActionFormBean formBean,
                                               TFActionConfig actionConfig)
            throws IOException, ServletException {
        if (logger.isDebugEnabled()) {
            logger.debug("validateTFActionFormBean");
        }

        // default: return false.
        boolean isValidationDone = false;

        // if validation is required
        if (actionConfig.isValidate()) {
            // validate
            TFActionErrors errors = formBean.validate(request);

            // if error found
            if ((errors != null) && !errors.isEmpty()) {
                // save error to requset.
                request.setAttribute(WebConstant.TF_ACTION_ERRORS, errors);

                // Get input page.
                String inputPage = actionConfig.getInputPage();

                // if input page is specified in TFActionConfig
                if (inputPage != null) {
                    // forward
                    RequestDispatcher dispatcher =
                            request.getRequestDispatcher(inputPage);
                    // The input page is shown again with the errors in TF_ACTION_ERRORS; returning
                    // false stops the caller from also running the action.
                    dispatcher.forward(request, response);
                } else {
                    // send bad request error code.
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                }
            } else {
                // validation successful.
                isValidationDone = true;
            }
        } else {
            // no validation required, return true.
            isValidationDone = true;
        }

        return isValidationDone;
    }

    /**
     * Process Dummy Forward.
     *
     * @param request The servlet request.
     * @param response The servlet response.
     * @param path Path.
     * @param htmlConfig HTMLConfig object.
     * @exception IOException Exception.
     * @exception ServletException Exception.
     * @return boolean true - forward resulted.
     */
    protected boolean processDummyForward(HttpServletRequest request,
                                          HttpServletResponse response,
                                          String path,
                                          HTMLConfig htmlConfig)
            throws IOException, ServletException {
        if (logger.isDebugEnabled()) {
            logger.debug("processDummyForward");
        }

        boolean isForwarded = false;

        // Get JSP view.
        String view = htmlConfig.findDummyForward(path);
        if (logger.isDebugEnabled()) {
            logger.debug("DummyForwardView: " + view);
        }

        // if view exists
        if (view != null) {
            // forward.
            RequestDispatcher dispatcher = request.getRequestDispatcher(view);
            // A dummy forward goes straight to its view, and no action or form bean is involved.
            dispatcher.forward(request, response);
            isForwarded = true;
        }

        return isForwarded;
    }

    /**
     * Dynamic contents should not be cached unless cacheing is
     * explicitly turned on.
     *
     * @param request The servlet request.
     * @param response The servlet response.
     * @param htmlConfig The HTML configuration.
     */
    protected void processCacheControl(HttpServletRequest request,
                                       HttpServletResponse response,
                                       HTMLConfig htmlConfig) {
        if (logger.isDebugEnabled()) {
            logger.debug("processCacheControl");
        }

        // do cache controlling.
        if (!htmlConfig.getGatewayConfig().useCache()) {
            // Sets both the HTTP/1.0 and HTTP/1.1 no-cache headers. Expires is 1 ms after the
            // epoch, a date long past.
            response.setHeader("Pragma", "No-cache");
            response.setHeader("Cache-Control", "no-cache");
            response.setDateHeader("Expires", 1);
        }
    }

    /**
     * Process the content type of the response.
     * Set the whole response's content type to text/html.
     *
     * @param request The servlet request.
     * @param response The servlet response.
     */
    protected void processContentHeader(HttpServletRequest request,
                                        HttpServletResponse response) {
        if (logger.isDebugEnabled()) {
            logger.debug("processContentHeader");
        }

        // set content type
        response.setContentType("text/html");
    }

    /**
     * Process TFActionConfig object.
     *
     * @param request Servlet request.
     * @param response Servlet response.
     * @param htmlConfig HTML config object.
     * @param path Path.
     * @exception IOException exception.
     * @return TFActionConfig object.
     */
    protected TFActionConfig processTFActionConfig(HttpServletRequest request,
                                                   HttpServletResponse response,
                                                   HTMLConfig htmlConfig,
                                                   String path)
            throws IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("processTFActionConfig");
        }

        return htmlConfig.findActionConfig(path);
    }

    /**
     * Determine whether to show statistics.
     *
     * @param request Servlet request.
     * @param path Path.
     * @return boolean show or not show statistics.
     */
    protected boolean showStatistics(HttpServletRequest request, String path) {
        if (logger.isDebugEnabled()) {
            logger.debug("showStatistics");
        }

        boolean ret = false;
        String userValue = null;
        String passwordValue = null;

        // Parameter names are scanned one by one; a repeated name gives the first value from
        // getParameter.
        Enumeration paramNames = request.getParameterNames();
        while(paramNames.hasMoreElements()) {
            String str = (String) paramNames.nextElement();
            if (SHOW_STATISTICS_ROOT_FIELD.equals(str)) {
                userValue = request.getParameter(str);
            } else if (SHOW_STATISTICS_PASSWORD_FIELD.equals(str)) {
                passwordValue = request.getParameter(str);
            }
        }

        // The path, the user and the password must all match; a missing parameter stays null and
        // fails the check, and so does a missing setting.
        if (SHOW_STATISTICS_LINK.equals(path)) {
            Configurable conf = new ConfRepository(System.getProperty("framework.conf")).getConfiguration();
            ret = userValue != null && userValue.equals(conf.getValue(SHOW_STATISTICS_ROOT_SETTING))
                  && passwordValue != null && passwordValue.equals(conf.getValue(SHOW_STATISTICS_PASSWORD_SETTING));
        }

        return ret;
    }

    /**
     * Print the statistics.
     *
     * @param response Servlet response.
     * @exception IOException IO exception.
     * @exception ServletException Servlet exception.
     */
    protected void printStatistics(HttpServletResponse response) throws IOException, ServletException {
        if (logger.isDebugEnabled()) {
            logger.debug("printStatistics");
        }

        // get printwriter.
        PrintWriter pw = response.getWriter();

        // get statistics array.
        Statistics[] stats = StatisticsManager.instance().getStatistics();

        StringBuffer buffer = new StringBuffer();
        buffer.append("<html><body>");
        // if statistics is null.
        if (stats == null) {
            // add "No Statistics Found!" message.
            buffer.append("<br/><h1>")
                  .append("No Statistics Found!")
                  .append("</h1></body></html>");
            // A null array gives a full page with the message. A non-null array writes the opening
            // tags, then each statistic, then the closing tags.
            pw.println(buffer.toString());
        } else {
            pw.println(buffer.toString());
            for (int i = 0; i < stats.length; i++) {
                // print statistics information.
                pw.println(stats[i].printStats());
            }
            // append html closing tags
            pw.println("</body></html>");
            pw.flush();
        }
    }
}
