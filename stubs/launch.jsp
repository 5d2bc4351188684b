<%-- Stand-in for the launching server: stores a launch file and helper type in the session. --%>
<%
session.setAttribute("TCC_CODE_FRAGMENT", request.getParameter("jnlp"));
session.setAttribute("SESSION_HELPERTYPE", request.getParameter("helpertype"));
%>stored
