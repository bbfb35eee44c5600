/*
 * Keeps the in-memory list of defences, one entry per id. add inserts a new Defence for an unknown
 * id. For a known id it only updates the enabled flag, so the name, label and devices keep the
 * values first loaded. Lookups are linear scans by id or by name.
 */
package la.iok.hzsvn.lewin.smarthome.alarm.service;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.alarm.model.Defence;
import la.iok.hzsvn.lewin.smarthome.alarm.model.DefenceParam;

public class DefenceStorage {
    private List<Defence> defences=new ArrayList<>();

    public void add(DefenceParam param){
        if(param==null)return;
        Defence defence=this.getDefence(param.getId());
        if(defence==null){
            defences.add(new Defence(param));
        }else{
            defence.setEnabled(param.getEnabled());
        }

    }

    /**
     * Returns the live list, which adapters display directly.
     */
    public List<Defence> getDefences() {
        return defences;
    }

    public Defence getDefence(long id){
        for (Defence defence : defences) {
            if(defence.getId()==id)
                return defence;
        }
        return null;
    }
    public Defence getDefence(String name){
        for (Defence defence : defences) {
            if(defence.getName().equals(name))
                return defence;
        }
        return null;
    }

    /**
     * Does nothing for an unknown id.
     */
    public void clearDeleted(long id) {
        Defence defence=this.getDefence(id);
        if(defence!=null)
            this.defences.remove(defence);
    }

    /**
     * 清除所有项
     */
    public void clear() {
        if (defences.size()>0)defences.clear();
    }
}
