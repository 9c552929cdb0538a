package tfzserver;

/**
 * Part of the STAND-IN server (see StubServer): routes to be filled.
 */
class AggregateRoutes {
    static void register(StubServer server) {
    }
}
