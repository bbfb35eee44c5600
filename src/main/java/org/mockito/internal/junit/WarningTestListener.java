/*
 * Collects every mock created while it is registered and, when a test finishes, logs one report
 * for that test. A failed test gets a report of stubbings called with mismatched arguments, and a
 * passing test gets a report of stubbings that were never used.
 */
package org.mockito.internal.junit;

import java.util.LinkedList;
import java.util.List;

import org.mockito.internal.util.MockitoLogger;
import org.mockito.listeners.MockCreationListener;
import org.mockito.mock.MockCreationSettings;

class WarningTestListener implements MockitoTestListener, MockCreationListener {

    /**
     * Grows with each created mock and is not cleared here, so a report covers every mock seen
     * since this listener was built.
     */
    private final List<Object> mocks = new LinkedList<Object>();
    private final MockitoLogger logger;

    WarningTestListener(MockitoLogger logger) {
        this.logger = logger;
    }

    public void testFinished(TestFinishedEvent event) {
        // For example, a class FooTest and a method shouldWork give the name "FooTest.shouldWork".
        String testName = event.getTestClassInstance().getClass().getSimpleName() + "." + event.getTestMethodName();
        // A non-null failure selects the argument-mismatch report; any other outcome gets the
        // unused-stubbing report.
        if (event.getFailure() != null) {
            new ArgMismatchFinder()
                    .getStubbingArgMismatches(mocks)
                    .format(testName, logger);
        } else {
            new UnusedStubbingsFinder()
                    .getUnusedStubbings(mocks)
                    .format(testName, logger);
        }
    }

    public void onMockCreated(Object mock, MockCreationSettings settings) {
        mocks.add(mock);
    }
}
