/*
 * Drives the ClientJNLP servlet with Mockito mocks of the request, response and session, checking
 * what doGet writes, sets or sends. One test makes four calls on shared mocks whose stubbed
 * session values are used up in order. The other checks that a non-matching path gets a 404 before
 * any session is read.
 */
package com.oracle.sgd.webserver.webstart;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class ClientJNLPTest {

	private final HttpServletRequest request = mock(HttpServletRequest.class);
	private final HttpServletResponse response = mock(HttpServletResponse.class);

	@Test
	public void servesLaunchFileOnce() throws Exception {
		HttpSession session = mock(HttpSession.class);
		when(request.getSession()).thenReturn(session);
		when(request.getPathInfo()).thenReturn("/SGD-WebStart.JNLP");
		when(request.getContextPath()).thenReturn("/c");
		// Returning the URL unchanged lets the redirect target be matched literally.
		when(response.encodeRedirectURL(anyString())).then(a -> a.getArgument(0));
		// Each getAttribute read takes the next value, so the four calls see fragment/type pairs:
		// served, served, null fragment, type "other".
		when(session.getAttribute("TCC_CODE_FRAGMENT")).thenReturn("<jnlp/>", "<jnlp/>", null, "<jnlp/>");
		when(session.getAttribute("SESSION_HELPERTYPE")).thenReturn("webstart", "webstart-nowebsocket", "webstart", "other");
		StringWriter body = new StringWriter();
		// One writer serves every call, so output accumulates.
		when(response.getWriter()).thenReturn(new PrintWriter(body));

		new ClientJNLP().doGet(request, response);
		new ClientJNLP().doGet(request, response);
		assertEquals("<jnlp/><jnlp/>", body.toString());
		verify(session, times(2)).removeAttribute("TCC_CODE_FRAGMENT");
		verify(response, times(2)).setHeader("Cache-Control", "no-cache");

		new ClientJNLP().doGet(request, response);
		new ClientJNLP().doGet(request, response);
		// Counts the third and fourth calls, with the null fragment and type "other".
		verify(response, times(2)).sendRedirect("/c/resources/jsp/errortccexec.jsp");
	}

	@Test
	public void otherPathIsNotFound() throws Exception {
		when(request.getPathInfo()).thenReturn("/other.jnlp");
		new ClientJNLP().doGet(request, response);
		verify(response).sendError(404);
		// The path is rejected before the session is touched.
		verify(request, never()).getSession();
	}
}
