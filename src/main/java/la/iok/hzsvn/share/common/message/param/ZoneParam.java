/*
 * Describes a zone: a numeric id and parentId, a byte type, sn and fullSn strings, and the two
 * names nameCN and nameEN. It only stores values set through setters and checks none of them.
 */
package la.iok.hzsvn.share.common.message.param;

/**
 * 区域信息
 */
public class ZoneParam {
    /**
     * id and parentId are boxed Longs and may be null, while type is a primitive byte that reads 0
     * until set.
     */
    private Long id;
    private byte type;
    private Long parentId;
    private String sn;
    private String fullSn;
    private String nameCN;
    private String nameEN;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFullSn() {
        return fullSn;
    }

    public void setFullSn(String fullSn) {
        this.fullSn = fullSn;
    }

    public String getNameCN() {
        return nameCN;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public String getNameEN() {
        return nameEN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    @Override
    public String toString() {
        // Boxed ids and unset strings print as "null", while type always prints a number.
        return "ZoneParam{" +
                "id=" + id +
                ", type=" + type +
                ", parentId=" + parentId +
                ", sn=" + sn +
                ", fullSn=" + fullSn +
                ", nameCN=" + nameCN +
                ", nameEN=" + nameEN +
                '}';
    }
}
