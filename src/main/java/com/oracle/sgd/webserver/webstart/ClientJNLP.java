/*
 * Serves a single-use Java Web Start document for the caller's session: a GET to
 * /sgd-webstart.jnlp writes the stored fragment once, then deletes it, while any other path gets
 * 404 and any other session state gets redirected to an error page.
 */
package com.oracle.sgd.webserver.webstart;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/webstart/*")
public class ClientJNLP extends HttpServlet {

	private final static String MIME_TYPE_HTML = "text/html";
	private final static String TCC_CODE_FRAG = "TCC_CODE_FRAGMENT";
	private final static String SGD_WEBSTART_PATH = "/sgd-webstart.jnlp";
    private final static String SESSION_HELPERTYPE = "SESSION_HELPERTYPE";
    private final static String SESSION_HELPERTYPE_WEBSTART = "webstart";
    private final static String SESSION_HELPERTYPE_WEBSTART_NOWEBS = "webstart-nowebsocket";
	
	@Override
	protected void doGet(
			HttpServletRequest request, 
			HttpServletResponse response) 
			throws ServletException, IOException {
		
		// getPathInfo returns null for a bare /webstart request, so that also yields 404.
		if (! SGD_WEBSTART_PATH.equalsIgnoreCase(request.getPathInfo())) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		// getSession() creates a session when none exists, so both attributes are then null and
		// control reaches the redirect.
		String webstart = (String) request.getSession().getAttribute(TCC_CODE_FRAG);
		String helperType = (String) request.getSession().getAttribute(SESSION_HELPERTYPE);

		//disable caches
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma","no-cache"); //HTTP 1.0
		response.setDateHeader ("Expires", 0); //prevents caching at the proxy server

		if (webstart != null && (SESSION_HELPERTYPE_WEBSTART.equals(helperType) || SESSION_HELPERTYPE_WEBSTART_NOWEBS.equals(helperType))) {
			// Removing the fragment before writing means a repeat request in the same session gets
			// the error page.
			request.getSession().removeAttribute(TCC_CODE_FRAG);
			response.getWriter().write(webstart);
			response.getWriter().flush();
		}
		else {
			response.setContentType(MIME_TYPE_HTML);
			response.sendRedirect(
					response.encodeRedirectURL(
							request.getContextPath() + "/resources/jsp/errortccexec.jsp"));
		}
	}

}
