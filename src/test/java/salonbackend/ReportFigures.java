package salonbackend;

/** What the backend stand-in computes for a report, for tests to expect on screen. */
public final class ReportFigures {

    private ReportFigures() {
    }

    /**
     * The figure graphType names (as ReportRoutes reads it: "service", "retail", "prebook", ...)
     * for the salon, and the staff member unless null, over the period a report path names.
     */
    public static double of(TestBackend backend, String salonId, String staffId, String period, String graphType, boolean staffGraph) {
        Store store = backend.server().store();
        return ReportRoutes.figures(store, salonId, staffId, Json.period(period, 0, store.today)).metric(graphType, staffGraph);
    }

    /** The graph points (key, current_value, prebook_value ...) the stand-in replies for the period. */
    @SuppressWarnings("unchecked")
    public static java.util.List<java.util.Map<String, Object>> points(TestBackend backend, String salonId, String staffId, String period,
                                                                      String graphType, boolean staffGraph) {
        Store store = backend.server().store();
        return (java.util.List<java.util.Map<String, Object>>) (java.util.List<?>) ReportRoutes.points(store, salonId, staffId,
                Json.period(period, 0, store.today), graphType, staffGraph);
    }
}
