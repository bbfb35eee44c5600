/*
 * Drives one SendingCommand to a final outcome by rescheduling itself on the given executor until
 * the command ends. Each run first checks for a timeout or a finished status. If the command is
 * finished, it reports through one of the abstract publish hooks and stops; if an earlier send is
 * still pending, it checks again later. Otherwise it calls the subclass's sendCommand, and
 * afterCheck then publishes the result or reschedules. The status field is shared by run, send and
 * whatever listener the subclass passes to send. Statuses 0 to 3 end the loop; -1, 4 and 5 keep it
 * going.
 */
package la.iok.hzsvn.share.common.command;

import io.netty.channel.ChannelFutureListener;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import la.iok.hzsvn.share.api.connection.Connection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SendCommandTask implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(SendCommandTask.class);
    // 记录任务执行的状态.
    // -1:初始状态,0:发送成功,1:发送的时候失败,2:链接不可用,3:超时,4:重试中,5:重连成功后重新执行
    protected int status = -1;

    /**
     * One command per task; its start time and duration decide when status is forced to 3.
     */
    private final SendingCommand command;
    /**
     * Used only to reschedule this same task, so run can execute on that executor's threads.
     */
    private final ScheduledExecutorService executorService;

    public SendCommandTask(SendingCommand command, ScheduledExecutorService executorService) {
        this.command = command;
        this.executorService = executorService;
    }

    public SendingCommand getCommand() {
        return command;
    }

    @Override
    public void run() {
        // A true result means this pass is over, either because the result was published or
        // because another check is already scheduled.
        if (beforeCheck()) {
            return ;
        }
        boolean sendResult = sendCommand();
        afterCheck(sendResult);
    }

    /**
     * 任务执行之前的前检查,<br />
     * 1. 检查是否已经执行超时,如果超时, 标记为超时<br />
     * 2. 检查任务已经执行完毕, 如果执行完毕, 发送执行结果到命令接收者<br />
     * 3. 检查是否正在重试中, 如果是, 稍后再检查<br />
     */
    private boolean beforeCheck() {
        logger.debug("start run status={}", status);
        // The timeout check comes before the end check, so a timed-out command is marked 3
        // whatever its previous status.
        if (command.timeout()) {
            this.status = 3;
        }
        if (end()) {
            publishResult();
            return true;
        } else if (status == 4) {
            // 上次发送尚未完成,稍后再检查
            retryLater();
            return true;
        }
        return false;
    }

    /**
     * 发送消息
     */
    protected void send(Connection connection, ChannelFutureListener listener) {
        // Called by subclasses from sendCommand; the listener it receives is the one that sees the
        // write's outcome.
        final SendingCommand command = getCommand();
        logger.info("sending [{}] through connection[{}], status={}", command, connection, status);
        // 设置状态为再重试中,说明线程已经交给了某个listener.
        if (!(status == 4 || status == 0 || status == 1)) {
            status = 4;
            // The message is bound to the given connection on every attempt, so a retry after a
            // reconnect uses the new connection.
            command.getMessage().setConnection(connection);
            command.getMessage().send(listener);
        }
    }


    /**
     * 任务执行之后的检查,
     * 1. 检查是否执行超时, 是则记录超时<br />
     * 2. 连接不可用但重连成功, 则标记为重新执行<br />
     * 3. 任务已经执行完毕, 如果执行完毕, 发送执行结果到命令接收者<br />
     * 4. 默认重试<br />
     * 5. 更新重连次数<br />
     */
    private void afterCheck(boolean sendResult) {
        if (command.timeout()) {
            this.status = 3;
        }
        // A send that returned true while the connection was marked unavailable (2) counts as a
        // reconnect; it is retried after 400 ms instead of 100 ms.
        if (status == 2 && sendResult) {
            // 当重连了,并成功时,标记为重新执行
            logger.debug("reconnected for command {}", command);
            status = 5;
        }

        if (end()) {
            publishResult();
        } else if (status == 5) {
            // 重新执行
            retryLater(400);
        } else {
            // 默认重试
            retryLater();
        }
        // Counted whenever sendCommand returns true, whichever branch ran above;
        // SendingCommand.reconnectTimeout turns true after three such increments.
        if (sendResult) {
            command.increaseReconnectTimes();
        }
    }

    private void publishResult() {
        logger.info("publish result,status={},command={}", status, command);
        // Status 0 ends the task without any publish call here.
        if (status == 1) {
            // 发送失败
            publishSendCommandFailed();
        } else if (status == 2) {
            // 连接一直不可用
            publishConnectNotAvailable();
        } else if (status == 3) {
            // 超时
            publishSendTimeout();
        }
    }

    /**
     * 命令是否执行完毕.
     * @return 执行完毕(执行成功, 执行失败, 执行超时, 连接不可用)返回true; 否则返回false
     */
    public boolean end() {
        // Statuses -1, 4 and 5 are not final, so the task keeps rescheduling until one of these
        // four is set.
        return status == 0 || status == 1 || status == 2 || status == 3;
    }

    private void retryLater() {
        retryLater(100);
    }

    private void retryLater(long timeout) {
        logger.info("will retry in {}ms", timeout);
        // Schedules this same instance, so the next run sees the status exactly as this pass left
        // it.
        executorService.schedule(this, timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * 发送连接不可用的数据
     */
    protected abstract void publishConnectNotAvailable();

    /**
     * 发送失败的数据
     */
    protected abstract void publishSendCommandFailed();

    /**
     * 发送超时的数据
     */
    protected abstract void publishSendTimeout();

    /**
     * 具体的发送执行方法
     */
    protected abstract boolean sendCommand();
}
