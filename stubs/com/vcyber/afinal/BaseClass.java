// Stand-in for com.vcyber.afinal, which no registry serves: an answer type that parses itself from
// the body of the answer.
package com.vcyber.afinal;

public abstract class BaseClass {

    public abstract Object getMsg();

    public abstract void parser(String paramString);

    public abstract <T> T parserT(String paramString);
}
