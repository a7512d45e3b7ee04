/*
 * Keeps the breadcrumb consumer as listener, then registers a RegistrarEventListener with the
 * connector.
 */
package app.odometer;

public final class AnalyticsRegistrar {
public a5.a_2.a_3 listener;

public AnalyticsRegistrar(q3.a_2 analyticsConnector, d5.a_2 breadCrumbConsumer) {
	this.listener = breadCrumbConsumer;
	analyticsConnector.a(new RegistrarEventListener(this));
}
}
