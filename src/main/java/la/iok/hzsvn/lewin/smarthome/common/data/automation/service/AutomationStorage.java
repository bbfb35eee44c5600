/*
 * Keeps an in-memory list of automations built from server parameters and prunes that list against
 * a set of ids the server reported. add creates a new Automation when no entry has the same id;
 * otherwise it only copies the enabled flag onto the existing entry. Callers fill the set returned
 * by getServerAutomationIds and then call clearDeleted, which drops every automation whose id is
 * not in that set. Lookups by id scan the list from the start.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.automation.service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.Automation;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationAction;
import la.iok.hzsvn.share.common.message.param.AutomationParam;

public class AutomationStorage {

    private List<Automation> automations = new ArrayList<>();
    /**
     * 用于同步比较，自动化从服务器获得时，这个集合要跟着改变
     */
    private Set<Long> serverAutomationIds = new HashSet<>();

    public void add(AutomationParam automationParam) {
        if (automationParam == null) {
            return;
        }
        // When the id is already stored, the existing Automation is kept and only its enabled
        // state is refreshed, so any other data in the new parameter is ignored.
        Automation existAutomation = getAutomation(automationParam.getId());
        if (existAutomation == null) {
            automations.add(new Automation(automationParam));
        } else {
            existAutomation.setEnabled(automationParam.getEnabled());// 只改变生效状态
        }
    }

    public Set<Long> getServerAutomationIds() {
        return serverAutomationIds;
    }

    public void clearDeleted() {
        // Matches are collected first and removed afterwards, because removing from the list
        // inside the for-each would throw ConcurrentModificationException; if the id set is empty,
        // every automation is removed.
        List<Automation> removeAutomations = new ArrayList<>();
        for (Automation automation : automations) {
            if (!serverAutomationIds.contains(automation.getId())) {
                // 从集合中删除这些自动化，因为服务器不存在了
                removeAutomations.add(automation);
            }
        }
        automations.removeAll(removeAutomations);
    }

    public List<Automation> getAutomations() {
        return automations;
    }

    /**
     * Returns the first automation with an equal id, or null when none matches.
     */
    public Automation getAutomation(long automationId) {
        for (Automation automation : automations) {
            if (automation.getId() == automationId) {
                return automation;
            }
        }
        return null;
    }

    /**
     * 根据自动化ID获取自动化动作列表
     * @param automationId
     * @return
     */
    public List<AutomationAction> getAutomationActions(long automationId) {
        // 根据自动化ID获取自动化
        Automation automation = getAutomation(automationId);
        // An unknown id yields null, not an empty list, so callers must check for null.
        if (automation == null) {
            return null;
        }
        return automation.getActions();
    }
}
