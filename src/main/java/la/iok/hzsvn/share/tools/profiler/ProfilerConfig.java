/*
 * Configuration contract exposing whether profiling runs and a slowlyLimit integer.
 */
package la.iok.hzsvn.share.tools.profiler;

public interface ProfilerConfig {

	/**
	 * 是否需要Profiler模块工作
	 */
	public boolean enabled();

	public int     slowlyLimit();

}
