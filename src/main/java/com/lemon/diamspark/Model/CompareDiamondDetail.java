package com.lemon.diamspark.Model;

import java.io.UnsupportedEncodingException;

public class CompareDiamondDetail {


    String decodedA = null, decodedB = null, decodedC = null, decodedD = null, decodedE = null;


    final String attr1, attr2, attr3, attr4, attr5, attr6, attr7, attr8, attr9, attr10, attr11, attr12, attr13, attr14, attr15,
            attr16, attr17, attr18, attr19, attr20, attr21, attr22, attr23, attr24, attr25,
            attr26, attr27, attr28, attr29, attr30, attr31, attr32, attr33, attr34;


    public CompareDiamondDetail(String unusedAttr1
            , String attr1
            , String attr2
            , String attr3
            , String attr4
            , String attr5
            , String encodedA
            , String encodedB
            , String encodedC
            , String encodedD
            , String attr6
            , String attr7
            , String unusedAttr2
            , String unusedAttr3
            , String unusedAttr4
            , String unusedAttr5
            , String attr8
            , String attr9
            , String attr10
            , String unusedAttr6
            , String unusedAttr7
            , String attr11
            , String attr12
            , String unusedAttr8
            , String attr13
            , String unusedAttr9
            , String attr14
            , String attr15
            , String attr16
            , String attr17
            , String attr18
            , String attr19
            , String attr20
            , String attr21
            , String attr22
            , String encodedE
            , String attr23
            , String attr24
            , String attr25
            , String attr26
            , String attr27
            , String attr28
            , String attr29
            , String attr30
            , String attr31
            , String unusedAttr10
            , String unusedAttr11
            , String unusedAttr12
            , String attr32
            , String attr33
            , String attr34

    ) {

        this.attr1 = attr1;
        this.attr2 = attr2;
        this.attr3 = attr3;
        this.attr4 = attr4;
        this.attr5 = attr5;
        this.attr6 = attr6;
        this.attr7 = attr7;
        this.attr8 = attr8;
        this.attr9 = attr9;
        this.attr10 = attr10;
        this.attr11 = attr11;
        this.attr12 = attr12;
        this.attr13 = attr13;
        this.attr14 = attr14;
        this.attr15 = attr15;
        this.attr16 = attr16;
        this.attr17 = attr17;
        this.attr18 = attr18;
        this.attr19 = attr19;
        this.attr20 = attr20;
        this.attr21 = attr21;
        this.attr22 = attr22;
        this.attr23 = attr23;
        this.attr24 = attr24;
        this.attr25 = attr25;
        this.attr26 = attr26;
        this.attr27 = attr27;
        this.attr28 = attr28;
        this.attr29 = attr29;
        this.attr30 = attr30;
        this.attr31 = attr31;
        this.attr32 = attr32;
        this.attr33 = attr33;
        this.attr34 = attr34;

        try {
            decodedD = new String(encodedD.getBytes("ISO-8859-1"), "utf-8");
            decodedA = new String(encodedA.getBytes("ISO-8859-1"), "utf-8");
            decodedB = new String(encodedB.getBytes("ISO-8859-1"), "utf-8");
            decodedC = new String(encodedC.getBytes("ISO-8859-1"), "utf-8");
            decodedE = new String(encodedE.getBytes("ISO-8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public String getAttr20() {
        return attr20;
    }

    public String getAttr19() {
        return attr19;
    }

    public String getAttr26() {
        return attr26;
    }

    public String getAttr30() {
        return attr30;
    }

    public String getDecodedB() {
        return decodedB;
    }

    public String getAttr7() {
        return attr7;
    }


    public String getDecodedD() {
        return decodedD;
    }

    public String getAttr4() {
        return attr4;
    }

    public String getAttr34() {
        return attr34;
    }

    public String getAttr1() {
        return attr1;
    }

    public String getDecodedC() {
        return decodedC;
    }

    public String getAttr14() {
        return attr14;
    }

    public String getAttr33() {
        return attr33;
    }

    public String getAttr18() {
        return attr18;
    }

    public String getAttr10() {
        return attr10;
    }

    public String getAttr8() {
        return attr8;
    }

    public String getAttr9() {
        return attr9;
    }

    public String getAttr16() {
        return attr16;
    }

    public String getAttr3() {
        return attr3;
    }

    public String getAttr2() {
        return attr2;
    }

    public String getAttr11() {
        return attr11;
    }

    public String getAttr23() {
        return attr23;
    }

    public String getAttr27() {
        return attr27;
    }

    public String getAttr28() {
        return attr28;
    }

    public String getDecodedA() {
        return decodedA;
    }

    public String getAttr15() {
        return attr15;
    }

    public String getAttr22() {
        return attr22;
    }

    public String getAttr25() {
        return attr25;
    }

    public String getAttr5() {
        return attr5;
    }

    public String getAttr24() {
        return attr24;
    }

    public String getAttr29() {
        return attr29;
    }

    public String getAttr17() {
        return attr17;
    }

    public String getAttr31() {
        return attr31;
    }

    public String getAttr32() {
        return attr32;
    }

    public String getAttr6() {
        return attr6;
    }

    public String getDecodedE() {
        return decodedE;
    }

    public String getAttr12() {
        return attr12;
    }

    public String getAttr13() {
        return attr13;
    }

    public String getAttr21() {
        return attr21;
    }
}
